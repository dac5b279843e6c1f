/*
 * Callbacks that DeepLinking calls just before launching an intent and on the resume after it.
 */
package com.am.baseapp.Helpers.Intent;

import android.content.Intent;

public interface DeepLinkingInterface {

 void beforeStartLink(Intent intent);
 void finishDeepLinking(Intent intent);

}
