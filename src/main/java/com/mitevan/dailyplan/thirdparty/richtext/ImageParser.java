/*
 * Finds image markup in text after the previous parser in the chain has run. Each match is
 * recorded as an Image MatchInfo whose payload is the matched text without its fixed-length
 * opening and closing markers.
 */
package com.mitevan.dailyplan.thirdparty.richtext;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片dom解析及样式
 */
public class ImageParser extends IParser {
    private final Pattern mPattern;

    /**
     * 构造
     * @param prev 前一个解析器
     */
    public ImageParser(Context ctx, IParser prev) {
        super(ctx, prev);
        Patterns.init(mContext);
        this.mPattern = Patterns.getInstance().mImagePattern;
        this.mNeedSplit = true;
    }

    public ImageParser(Context ctx) {
        this(ctx, null);
    }

    @Override
    public CharSequence parse(CharSequence spanned) {
        spanned = super.parse(spanned);


        Matcher matcher = mPattern.matcher(spanned);
        while (matcher.find()) {
            this.checkAreaLegitimacy(spanned, MatchInfo.MatchType.Image, matcher.start(), matcher.end());
            String group = matcher.group();
            // The payload drops the first 5 and last 7 characters of the match, so a 20-character
            // match keeps characters 5 through 12.
            mMatchInfos.add(new MatchInfo(this, matcher.start(), matcher.end(), MatchInfo.MatchType.Image, group.substring(5, group.length() - 7), null));
        }

        return spanned;
    }

}
