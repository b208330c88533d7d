// Stand-in for the drama content SDK (com.bytedance.sdk.dp): one drama of the catalogue (stubs/dramas.json).
package com.bytedance.sdk.dp;

import java.io.Serializable;

public class DPDrama implements Serializable {
    public long id;
    public String title;
    /** Cover URL; the stand-in's catalogue leaves it empty. */
    public String coverImage;
    /** Category name. */
    public String type;
    public String desc;
    /** Number of episodes. */
    public int total;
    /** 0: finished, 1: still running. */
    public int status;
    /** Episode reached (1-based) in watch history; 0 elsewhere. */
    public int index;

    DPDrama copy() {
        DPDrama d = new DPDrama();
        d.id = id;
        d.title = title;
        d.coverImage = coverImage;
        d.type = type;
        d.desc = desc;
        d.total = total;
        d.status = status;
        d.index = index;
        return d;
    }
}
