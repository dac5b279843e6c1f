/*
 * Holds one listing tab's setup and runs its paged request. invokeCall cancels any pending
 * request, calls the named MEHEService method by reflection, and enqueues it with this object as
 * the callback. onRequestSuccess reads HasMoreResult and List, tags each CategoryDateItem with a
 * type, and hands the items to the fragment remembered in invokeCall, either replacing or
 * appending them according to the saved request type. It then drops the fragment reference.
 */
package com.qualelor.mehe.categorydate_activity;

import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.apis.MEHEService;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.CategoryDateItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;

public class ActivityCategoryController implements Serializable , MEHECallBackInterface{

    // Neither the fragment nor the request travels with the extras.
    private transient CategoryDateFragment mFragment;
    /**
     * mCallStr must equal one of the method names in invokeCall's switch. For the decisions group,
     * the text of mServiceName before its first dash must parse as an int.
     */
    private String mTitle
            , mCallStr
            , mServiceName
            ;
    private transient Call<String> mCall;
    /**
     * Saved by invokeCall and read in onRequestSuccess to choose between refresh and append.
     */
    private int mRequestType;
    public static final int
            LOAD_DATA = 0
            , LOAD_MORE_DATA = 1
            ;

    public ActivityCategoryController(String title ,String call ,String serviceName){
        mTitle = title;
        mCallStr = call;
        mServiceName = serviceName;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCall(String call) {
        mCallStr = call;
    }

    public void setServiceName(String serviceName) {
        mServiceName = serviceName;
    }

    public String getServiceName() {
        return mServiceName;
    }

    /**
     * The first group of methods takes no page index, so pageIndex only reaches getDecisions,
     * getCirculars and getMemos. Both groups ask for a page size of 10.
     */
    public void invokeCall(CategoryDateFragment fragment ,int pageIndex,long newsId , String title , int requestType){
        try {
            // Only the newest request should report back; a cancelled Retrofit call goes to
            // onFailure, not onResponse.
            if(mCall!= null)
                mCall.cancel();

            mFragment = fragment;
            MEHEService service = MEHEHelper.getWebService();
            Object object = null;
            // The service method is looked up by name; each group of calls shares one signature
            switch (mCallStr){
                case "getPrograms":
                case "getProjects":
                case "getNominations":
                case "getScholarships":
                    // getMethod needs the exact parameter types. A mismatch throws
                    // NoSuchMethodException, which is caught and logged, and no request is sent.
                    object = service.getClass().getMethod(mCallStr,String.class , int.class , long.class , String.class , int.class).invoke(service ,
                            PreferenceUtility.getInstance().getValue("access_token", ""),MEHEHelper.getLanguageIndex() , newsId,title , 10);
                    break;
                case "getDecisions":
                case "getCirculars":
                case "getMemos":
                    // For example, a service name of "5-memos" sends 5 as the last argument. A
                    // non-numeric prefix throws NumberFormatException, which ends in the catch
                    // below.
                    object = service.getClass().getMethod(mCallStr ,String.class , int.class ,  int.class , long.class , String.class , int.class ,int.class).invoke(service ,
                            PreferenceUtility.getInstance().getValue("access_token", ""),MEHEHelper.getLanguageIndex() ,pageIndex , newsId,title , 10 ,Integer.valueOf(mServiceName.split("-")[0]));
                   break;
            }
            if(object instanceof Call)
                mCall = (Call<String>) object;


            mCall.enqueue(new MEHECallBack(this , mFragment.getActivity() ,mServiceName));
            mRequestType = requestType;
        } catch (Exception e) {
            Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
        }
    }


    @Override
    public void onRequestSuccess(JsonElement response, String methodName) {
        // The finished call is cleared so that the next invokeCall does not cancel it.
        mCall = null;
        // Stays null when the reply is not an object or has no List, and the fragment then
        // receives null.
        ArrayList<Object> categoryDateItems = null;
        boolean hasMore = false;
        if(response!= null && response.isJsonObject()){

            if(response.getAsJsonObject().has("HasMoreResult"))
                hasMore = response.getAsJsonObject().get("HasMoreResult").getAsBoolean();

            // Only @Expose fields are read into each CategoryDateItem.
            Gson gson = new GsonBuilder().setPrettyPrinting().excludeFieldsWithoutExposeAnnotation().create();
            if(response.getAsJsonObject().has("List")){
                JsonArray array = response.getAsJsonObject().getAsJsonArray("List");
                categoryDateItems = new ArrayList<>();
                for(int i = 0 ; i < array.size() ; i++){
                    CategoryDateItem categoryDateItem = gson.fromJson(array.get(i) , CategoryDateItem.class);
                    // A name with exactly one dash gives the part after it, so "5-memos" becomes
                    // "memos". Any other name, such as "a-b-c", is used whole.
                    categoryDateItem.setType(methodName.split("-").length == 2?methodName.split("-")[1]:methodName);
                    categoryDateItems.add(categoryDateItem);
                }
            }

        }
        if(mFragment!= null){
            switch (mRequestType){
                case LOAD_DATA:
                    mFragment.refreshItems(categoryDateItems , hasMore);
                    break;
                case LOAD_MORE_DATA:
                    mFragment.loadMoreItems(categoryDateItems , hasMore);
                    break;
            }
        }
        // Dropping the fragment means each reply is delivered once and the controller stops
        // referencing the fragment.
        mFragment = null;
    }
}
