/*
 * Shows a tree of transactions as a list you can drill into. onCreate sends one web request with
 * the stored access token and the language index, tagged "getInitialTransactions". Its
 * MEHECallBack reports back to this activity through onRequestSuccess, which builds a
 * TransactionsAdapter or shows a message. Row taps in TransactionItemViewHolder go down a level
 * through registerParent and getAdapter. onBackPressed goes up one level through
 * mParentTransaction and leaves the screen once the parent is a root.
 */
package com.qualelor.mehe.transactions_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Transaction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TransactionsActivity extends BaseActivity implements MEHECallBackInterface {

    private SwipeRefreshLayout mSrl;
    /**
     * The transaction whose children are on screen; it is null at the top level until a row is
     * tapped.
     */
    private Transaction mParentTransaction;
    /**
     * Null until a response with at least one transaction arrives, so getAdapter returns null
     * before that.
     */
    private TransactionsAdapter mAdapter;

    // components
    private RecyclerView mRvTransactions;
    private AMTextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Action Bar
        if(getSupportActionBar() != null)
        {
            SpannableString s = new SpannableString(getString(R.string.transactions));
            s.setSpan(new TypefaceSpan(this,MEHEHelper.getFontInfo().getLocation()), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // add Pull Refresh Swap Layout
        mSrl = addPullRefreshSwipeLoadMore(mRvTransactions);

        // fetch transactions
        try
        {
            // The spinner stays on until onRequestSuccess turns it off.
            mSrl.setRefreshing(true);

            // The token is read from preferences under "access_token"; the callback gets this
            // activity and the tag.
            MEHEHelper.getWebService()
                    .getInitialTransaction(getPrefrence("access_token",String.class),MEHEHelper.getLanguageIndex())
                    .enqueue(new MEHECallBack<>(this,"getInitialTransactions"));

        }
        catch (Exception e)
        {
            Logger.getInstance().postMessage(getClass(),e.getMessage(),"errors");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvTransactions.setLayoutManager(layoutManager);
    }

    @Override
    protected void initViewResources()
    {
        // init of components
        mRvTransactions = (RecyclerView) findViewById(R.id.rvTransactions);
        mTvMessage = (AMTextView) findViewById(R.id.tvMessage);
    }

    @Override
    public void onBackPressed()
    {
        // Example with the tree R (root), then A, then B: while A's children show, back shows R's
        // children and sets the parent to R. The next back finds R is a root and leaves the
        // screen.
        if(mParentTransaction != null && !mParentTransaction.isRoot())
        {
            // getParent is filled in by TransactionsAdapter.registerTransactions.
            mAdapter.setItems(mParentTransaction.getParent().getChildren());
            mParentTransaction = mParentTransaction.getParent();
        }
        else
        {
            super.onBackPressed();
            AnimationHelper.slideOutActivity(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(
                CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_transactions;
    }

    public TransactionsAdapter getAdapter() {
        return mAdapter;
    }

    public void registerParent(Transaction transaction)
    {
        mParentTransaction = transaction;
    }

    @Override
    public void onRequestSuccess(JsonElement object, String tag)
    {
        mSrl.setRefreshing(false);
        // Pull-to-refresh is turned off after the response, so the user cannot pull for a reload.
        mSrl.setEnabled(false);
        mTvMessage.setVisibility(View.GONE);

        // check on data fetched
        if(object != null && object.isJsonArray())
        {
            // Only fields marked @Expose in Transaction are read from the JSON.
            Gson gson = new GsonBuilder()
                    .setPrettyPrinting()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // The fixed-size list from Arrays.asList is copied into an ArrayList, the type the
            // adapter constructor takes.
            ArrayList<Transaction> transactions =
                    new ArrayList<>(Arrays.asList(gson.fromJson(
                            object
                            , Transaction[].class)));

            // check on list item
            if(transactions.size() > 0)
            {
                // The adapter may replace this list with the first root's children; see
                // TransactionsAdapter.
                mAdapter = new TransactionsAdapter(this, R.layout.transaction_item_layout,
                        transactions, TransactionItemViewHolder.class);
                mRvTransactions.scheduleLayoutAnimation();
                mRvTransactions.setAdapter(mAdapter);
            }
            else
            {
                // An empty array shows "no data"; a null or non-array response falls to the
                // server-error branch below.
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.no_data_found);
            }
        }
        else
        {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }

    }
}
