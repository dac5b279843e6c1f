/*
 * A Serializable class with no fields; an instance carries only its type.
 */
package com.qualelor.mehe.models;

import java.io.Serializable;

public class LoadingModel implements Serializable {
    public LoadingModel(){}
}
