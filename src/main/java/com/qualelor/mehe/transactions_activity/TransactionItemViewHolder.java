/*
 * Binds one list row to a Transaction. It shows the name, or "-" when the name is null, and
 * switches to the right-to-left arrow when the language is "ar". Tapping a row with children
 * drills down: the row registers itself as the parent in TransactionsActivity and swaps the
 * adapter's items to its children. Tapping a leaf with a link opens the link. The HELink overload
 * only sets the title and arrow.
 */
package com.qualelor.mehe.transactions_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.HELink;
import com.qualelor.mehe.models.Transaction;

public class TransactionItemViewHolder extends BaseViewHolder<Transaction>
{
    // components
    private AMTextView mTvTransactionTitle;
    private ImageView mIvIndicator;

    public TransactionItemViewHolder(View itemView)
    {
        super(itemView);

        // init of components
        mTvTransactionTitle = (AMTextView) itemView.findViewById(R.id.tvTransactionTitle);
        mIvIndicator = (ImageView) itemView.findViewById(R.id.ivIndicator);
    }

    @Override
    public void onCreateViewHolder() {

    }


    @Override
    public void onBindViewHolder(final Transaction obj)
    {
        AppConfig config = AppConfig.getInstance();
        // The cast requires this holder to live inside a TransactionsActivity; any other context
        // throws ClassCastException.
        final TransactionsActivity activity = (TransactionsActivity) getContext();

        //set transaction name
        mTvTransactionTitle.setText(MEHEHelper.getNonNullString(obj.getName(),"-"));

        // set drawable indication to next
        if(config.getLanguage().equals("ar"))
        {
            mIvIndicator.setImageResource(R.drawable.horizontal_arrow_ar);
        }

        // The listener is set again on every bind so a recycled row acts on the Transaction it now
        // shows.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(obj.getChildren() != null && obj.getChildren().size() > 0)
                {
                    // Registering before the swap lets TransactionsActivity.onBackPressed step
                    // back up from this row's children.
                    activity.registerParent(obj);
                    activity.getAdapter().setItems(obj.getChildren());
                }
                else
                {
                    // Taps on leaves with a null or empty link do nothing.
                    if(obj.getLink() != null && !obj.getLink().equals(""))
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(obj.getLink()));
                        // A link that no app opens is only logged.
                        try {
                            getContext().startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets no click listener; it only fills in the title and arrow from the HELink.
     */
    public void onBindViewHolder(HELink obj)
    {
        AppConfig config = AppConfig.getInstance();

        //set transaction name
        mTvTransactionTitle.setText(MEHEHelper.getNonNullString(obj.title,"-"));

        // set drawable indication to next
        if(config.getLanguage().equals("ar"))
        {
            mIvIndicator.setImageResource(R.drawable.horizontal_arrow_ar);
        }
    }
}
