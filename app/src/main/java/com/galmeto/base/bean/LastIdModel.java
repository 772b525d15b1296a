package com.galmeto.base.bean;

import java.util.List;

/** One page of a list paged by id: the items and the id to ask the next page from ("-1" after the last). */
public class LastIdModel<T> {
    private List<T> list;
    private String last_id;

    public List<T> getList() {
        return list;
    }

    public String getLast_id() {
        return last_id;
    }
}
