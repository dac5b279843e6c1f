package com.qualelor.mehe.helpers;

/**
 * Who issued a decision, circular or memo. toString gives the server's integer type.
 */
public enum DirectiveType {
    MINISTER(1),
    GENERAL_DIRECTOR(2);

    private final int mType;

    DirectiveType(int type) {
        mType = type;
    }

    @Override
    public String toString() {
        return String.valueOf(mType);
    }
}
