package com.qualelor.mehe.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One node of the transactions tree. The parent is set by TransactionsAdapter and is not read
 * from the server.
 */
public class Transaction {
    @Expose
    @SerializedName("Name")
    private String mName;
    @Expose
    @SerializedName("Link")
    private String mLink;
    @Expose
    @SerializedName("Children")
    private ArrayList<Transaction> mChildren;
    @Expose
    @SerializedName("IsRoot")
    private boolean mIsRoot;

    private Transaction mParent;

    public String getName() {
        return mName;
    }

    public String getLink() {
        return mLink;
    }

    /**
     * Never null: a node without children answers an empty list.
     */
    public ArrayList<Transaction> getChildren() {
        if (mChildren == null)
            mChildren = new ArrayList<>();
        return mChildren;
    }

    public boolean isRoot() {
        return mIsRoot;
    }

    public Transaction getParent() {
        return mParent;
    }

    public void setParent(Transaction parent) {
        mParent = parent;
    }
}
