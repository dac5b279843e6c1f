/*
 * Binds an ArrayList to a RecyclerView and builds each holder by reflection from a constructor
 * that takes a View. One mode uses a single layout and holder class for every item. The other
 * comes from configViewTypeHashMap, which maps an item's class to a HolderInfo. getItemViewType
 * turns an item's runtime class into a view type, and onCreateViewHolder maps that type back to a
 * layout and holder class through a reverse map. Each mutator edits the list and then sends the
 * matching notify call.
 */
package com.am.baseapp.Base.BaseRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseRecyclerViewAdapter<VH extends BaseViewHolder, T> extends RecyclerView.Adapter<VH> {

    private Context                         mContext;

    private ArrayList<T>                    mObjects;

    private int                             mLayoutId;

    private Class<VH>                       mVhClass;

    /**
     * Reverse of mMapHolderInfo, from view type to HolderInfo; only the first constructor builds
     * it.
     */
    private HashMap<Integer, HolderInfo>    mMapViewTypes;
    private HashMap<Class, HolderInfo>      mMapHolderInfo;

    public BaseRecyclerViewAdapter(Context ctx, ArrayList<T> objects)
    {
        mContext = ctx;
        mObjects = objects;

        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized and must not read them.
        mMapHolderInfo = configViewTypeHashMap();

        if(mMapHolderInfo != null)
        { initViewTypes(); }
    }

    public BaseRecyclerViewAdapter(Context ctx, Class<VH> vhClass)
    {
        mContext = ctx;
        mObjects = new ArrayList<>();
        mVhClass = vhClass;
    }

    public BaseRecyclerViewAdapter(Context ctx, int layoutId,
                                   ArrayList<T> objects, Class<VH> vhClass)
    {
        mContext = ctx;

        if(objects == null)
            mObjects = new ArrayList<>();
        else
            mObjects = objects;

        mLayoutId = layoutId;
        mVhClass = vhClass;
    }

    private void initViewTypes()
    {
        mMapViewTypes = new HashMap<>();

        // Two entries with the same view type leave only one of them here, in HashMap iteration
        // order.
        for (Map.Entry<Class, HolderInfo> entry : mMapHolderInfo.entrySet())
        { mMapViewTypes.put(entry.getValue().getViewType(), entry.getValue());  }
    }

    /* ***************** Extras ************************* */

    @Override
    public int getItemViewType(int position)
    {
        // RecyclerView.Adapter's default is 0. The lookup uses the exact runtime class, so a
        // subclass of a mapped class also gets 0.
        int defType = super.getItemViewType(position);

        if(mMapHolderInfo != null)
        {
            T obj = mObjects.get(position);

            HolderInfo holderInfo = mMapHolderInfo.get(obj.getClass());

            if ( holderInfo != null) { defType = holderInfo.getViewType(); }
        }
        return defType;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        VH vh = null;

        try {
            View v = null;

            if(mMapViewTypes != null)
            {
                HolderInfo holderInfo = mMapViewTypes.get(viewType);

                v = LayoutInflater.from(mContext)
                        .inflate(holderInfo.getLayoutId(), parent, false);

                // getConstructor finds only a public constructor taking a View, so holder classes
                // need one and, when nested, must be static.
                vh = (VH) holderInfo.getHolderClass()
                        .getConstructor(View.class)
                        .newInstance(v);
            }
            else
            {
                 v = LayoutInflater.from(mContext)
                        .inflate(mLayoutId, parent, false);

                 vh = mVhClass.getConstructor(View.class).newInstance(v);
            }

            // The context is set and the creation hook runs once, before the holder's first bind.
            vh.setContext(mContext);

            vh.onCreateViewHolder();

        }
        catch (Exception e)
        { e.printStackTrace(); }

        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        holder.onBindViewHolder(mObjects.get(position));
    }

    @Override
    public int getItemCount()
    {
        return mObjects.size();
    }

    public void addItem(T object)
    {
        mObjects.add(object);

        // The new item sits at the old size, which is now the last index.
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addItemAtPosition(T object, int pos)
    {
        mObjects.add(pos, object);

        notifyItemInserted(pos);
    }

    public void addItems(ArrayList<T> objects)
    {
        int lastSize = mObjects.size();

        mObjects.addAll(objects);

        // With 3 items, adding 2 reports the range starting at 3 with a count of 2.
        notifyItemRangeInserted(lastSize, objects.size());
    }

    public void removeItem(T object)
    {
        // The position is taken before removal, because indexOf afterwards would not find the
        // object.
        notifyItemRemoved(mObjects.indexOf(object));

        mObjects.remove(object);
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void removeItemAtPosition(int pos)
    {
        // The int overload removes by index, not by object.
        mObjects.remove(pos);

        notifyItemRemoved(pos);
    }

    /**
     * Both steps act on the first equal element. For [a,b,c], moving a to 2 gives [b,c] and then
     * [b,c,a], reported as a move from 0 to 2.
     */
    public void moveItemAtIndex(T object, int index) {
        int from = mObjects.indexOf(object);

        mObjects.remove(object);

        mObjects.add(index, object);

        notifyItemMoved(from, index);
    }

    public Context getContext()
    { return mContext; }

    /**
     * Returns the backing list itself, so edits made through it need a notify call.
     */
    public ArrayList<T> getItems() {
        return mObjects;
    }

    public void setItems(ArrayList<T> objects) {
        mObjects = objects;

        notifyDataSetChanged();
    }

    public T getItemAtIndex(int index)
    { return mObjects.get(index); }

    public int getItemIndex(T object)
    { return mObjects.indexOf(object);  }

    // Override to map item classes to their view holder info
    public HashMap<Class, HolderInfo> configViewTypeHashMap()
    { return null; }

}
