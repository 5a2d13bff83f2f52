package com.ralvevio.checker.vodafonebalancecheck.model;

/**
 * One USSD shortcut: the name a row shows, the code it dials or texts, its type ("CALL" or
 * "SMS") and the key of the list it belongs to.
 */
public class DataModel {
    /**
     * Set once, with no setters. Nothing checks type against CALL or SMS.
     */
    private String name;
    private String code;
    private String type;
    private String fragment;

    public DataModel(String name, String code, String type, String fragment) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    /**
     * The key the list is saved under. DetailListAdapter saves a dragged list with it.
     */
    public String getFragment() {
        return fragment;
    }
}
