/*
 * A one-method callback, onLoadMore, with no arguments and no result.
 */
package com.qualelor.mehe.helpers;

public interface OnLoadMoreListener {
    void onLoadMore();
}
