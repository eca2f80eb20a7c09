/*
 * A reply wrapper that pairs a response code with a list of GuileiContentModel entries, returned
 * as stored.
 */
package com.mitevan.dailyplan.model.netdata.guilei;

import java.util.List;

public class GuileiDetailModel {

    private int response_code;
    private List<GuileiContentModel> content;

    public int getResponse_code() {
        return response_code;
    }

    public List<GuileiContentModel> getContent() {
        return content;
    }
}
