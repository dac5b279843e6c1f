/*
 * Shows the given transactions unless one of them is a root with children. For the first such
 * root, it links every node below it to its parent and shows that root's children instead. These
 * parent links are what TransactionsActivity.onBackPressed uses to go back up.
 */
package com.qualelor.mehe.transactions_activity;

import android.content.Context;

import com.am.baseapp.Base.BaseRecyclerView.BaseRecyclerViewAdapter;
import com.qualelor.mehe.models.Transaction;

import java.util.ArrayList;

public class TransactionsAdapter extends BaseRecyclerViewAdapter<TransactionItemViewHolder, Transaction>
{
    public TransactionsAdapter(Context context, int resource,
                               ArrayList<Transaction> objects, Class<TransactionItemViewHolder> classObj)
    {
        super(context, resource, objects, classObj);

        for(Transaction transaction: objects)
        {
            // A root's getChildren must not be null here, or the size call throws.
            if(transaction.isRoot() && transaction.getChildren().size() > 0)
            {
                registerTransactions(transaction);

                getItems().clear();
                getItems().addAll(transaction.getChildren());
                // Only the first matching root is used; later roots are ignored.
                break;
            }
        }
    }

    /**
     * Walks the tree depth first, setting each child's parent and recursing into any child that
     * has children.
     */
    private void registerTransactions(Transaction obj)
    {
        for(Transaction child: obj.getChildren())
        {
            child.setParent(obj);

            if(child.getChildren() != null && child.getChildren().size() > 0)
            {
                registerTransactions(child);
            }
        }
    }
}
