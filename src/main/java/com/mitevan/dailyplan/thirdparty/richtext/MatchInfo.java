/*
 * An immutable record of one match: the parser that made it, its half-open start–end range, its
 * type and content, and an extra data object. ParseManager reads parser.mNeedSplit and the range
 * to cut the text.
 */
package com.mitevan.dailyplan.thirdparty.richtext;

/**
 * 一处匹配：所在区域、类型与内容（图片为其地址）
 */
public class MatchInfo {

    public enum MatchType {
        None, Image
    }

    public final IParser parser;
    public final int start;
    public final int end;
    public final MatchType type;
    public final String content;
    public final Object data;

    public MatchInfo(IParser parser, int start, int end, MatchType type, String content, Object data) {
        this.parser = parser;
        this.start = start;
        this.end = end;
        this.type = type;
        this.content = content;
        this.data = data;
    }
}
