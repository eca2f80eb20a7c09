/*
 * Gson target for the notice-list reply read in SystemNoticeModel: a response code and the
 * notices.
 */
package com.mitevan.dailyplan.setting;

import java.util.ArrayList;

public class NoticeResp {

    int response_code;
    ArrayList<NoticeM> list;

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<NoticeM> getList() {
        return list;
    }
}
