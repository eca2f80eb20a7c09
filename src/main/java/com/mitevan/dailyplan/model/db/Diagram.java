package com.mitevan.dailyplan.model.db;

import com.a.a.a_2;
import com.a.f_2;

public class Diagram extends f_2 {

    /**
     * Stored row that holds only a summary text.
     */
    @a_2(a = "summary")
    public String summary;

    public Diagram() {
    }

}
