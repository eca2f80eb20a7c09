/*
 * Base of a chain of rich-text parsers in which each parser points to the one before it. parse
 * runs that chain recursively first, so mMatchInfos holds every earlier match before a subclass
 * adds its own. checkAreaLegitimacy rejects a new match that lies outside the text or overlaps one
 * already recorded.
 */
package com.mitevan.dailyplan.thirdparty.richtext;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本解析器基类：解析器可串成一条链，前一个解析器先运行
 */
public abstract class IParser {

    protected final Context mContext;
    private final IParser mPrev;
    /** 此解析器的匹配是否把文本切成段 */
    protected boolean mNeedSplit;
    /** 本链到此为止的全部匹配 */
    protected List<MatchInfo> mMatchInfos = new ArrayList<>();

    public IParser(Context ctx, IParser prev) {
        this.mContext = ctx;
        this.mPrev = prev;
    }

    /**
     * Runs the earlier parsers and takes over their matches; subclasses add their own after it.
     */
    public CharSequence parse(CharSequence spanned) {
        // Cleared first, so that a repeated parse does not keep the matches from the previous
        // text.
        mMatchInfos.clear();
        if (mPrev != null) {
            spanned = mPrev.parse(spanned);
            mMatchInfos.addAll(mPrev.mMatchInfos);
        }
        return spanned;
    }

    public List<MatchInfo> getMatchInfos() {
        return mMatchInfos;
    }

    /**
     * 检查区域合法：在文本之内，且不与已有的匹配重叠
     */
    protected void checkAreaLegitimacy(CharSequence spanned, MatchInfo.MatchType type, int start, int end) {
        if (start < 0 || end > spanned.length() || start >= end) {
            throw new IllegalArgumentException(type + " area out of text: " + start + "-" + end);
        }
        for (MatchInfo info : mMatchInfos) {
            // Ranges are half-open: 2–5 and 5–8 only touch and pass, while 2–5 and 4–6 overlap and
            // throw, since 4 < 5 and 2 < 6.
            if (start < info.end && info.start < end) {
                throw new IllegalArgumentException(type + " area overlaps " + info.type + ": " + start + "-" + end);
            }
        }
    }
}
