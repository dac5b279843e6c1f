/*
 * Plain holder for an id, a number, a details text and a done flag, with public fields; each
 * constructor sets a longer leading run of them, and fields it leaves unset stay 0, null or false.
 */
package com.qualelor.mehe.models;

public class EquivalenceTracking {

    public long id, number;
    public String details;
    public boolean isDone;

    public EquivalenceTracking(long id) {
        this.id = id;
    }

    public EquivalenceTracking(long id, long number) {
        this.id = id;
        this.number = number;
    }

    public EquivalenceTracking(long id, long number, String details) {
        this.id = id;
        this.number = number;
        this.details = details;
    }

    public EquivalenceTracking(long id, long number, String details, boolean isDone) {
        this.id = id;
        this.number = number;
        this.details = details;
        this.isDone = isDone;
    }
}
