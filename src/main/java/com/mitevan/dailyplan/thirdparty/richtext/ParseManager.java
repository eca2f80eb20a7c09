/*
 * Cuts text into segments. It runs the parser chain and keeps only the matches from parsers whose
 * mNeedSplit is set. It sorts those matches by start, then walks left to right. For each match it
 * emits the plain text before it as a None segment, then the match itself, and finally any
 * remaining tail.
 */
package com.mitevan.dailyplan.thirdparty.richtext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用解析器把文本切成普通文本段与匹配段（如图片）
 */
public class ParseManager {

    public static class ParsedSegment {
        public CharSequence text;
        public MatchInfo.MatchType type;

        ParsedSegment(CharSequence text, MatchInfo.MatchType type) {
            this.text = text;
            this.type = type;
        }
    }

    /**
     * The text between matches becomes None segments; each match of a splitting parser becomes
     * a segment of its type whose text is the match's content.
     */
    public ArrayList<ParsedSegment> parse(IParser parser, String text) {
        ArrayList<ParsedSegment> segments = new ArrayList<>();
        CharSequence spanned = parser.parse(text);
        List<MatchInfo> infos = new ArrayList<>();
        for (MatchInfo info : parser.getMatchInfos()) {
            if (info.parser.mNeedSplit) {
                infos.add(info);
            }
        }
        Collections.sort(infos, new Comparator<MatchInfo>() {
            @Override
            public int compare(MatchInfo a, MatchInfo b) {
                return a.start - b.start;
            }
        });
        int pos = 0;
        for (MatchInfo info : infos) {
            // Example: with a text of length 20 and one match at 5–12, the result is None 0–5, the
            // match, then None 12–20. A match at 0 adds no empty leading segment.
            if (info.start > pos) {
                segments.add(new ParsedSegment(spanned.subSequence(pos, info.start), MatchInfo.MatchType.None));
            }
            // The segment holds the match's content rather than the matched text, so an image
            // segment carries its address instead of the [img] markup.
            segments.add(new ParsedSegment(info.content, info.type));
            pos = info.end;
        }
        if (pos < spanned.length()) {
            segments.add(new ParsedSegment(spanned.subSequence(pos, spanned.length()), MatchInfo.MatchType.None));
        }
        return segments;
    }
}
