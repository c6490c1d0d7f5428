/*
 * Callback that receives a list of FBCData items at once.
 */
package com.nf.cinterface;

import com.nf.model.FBCData;
import com.nf.model.NFList;

public interface CallBackFireBase {
    void onCallBack(NFList<FBCData> data);
}
