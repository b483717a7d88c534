package com.zenbefen.android.factory.util.praise;

/**
 * A locally praised item: one FinalDb row per id and module_id.
 */
public class DBPraiseBean {
    private String id;
    private String module_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }
}
