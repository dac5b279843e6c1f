/*
 * Renders each entry of a shared public list as a tile showing either a Bitmap or an image that
 * Glide loads from a Uri. Each tile has a remove button that deletes its entry from that list. The
 * owning view adds items to the list directly and sends the matching insert notifications.
 */
package com.am.formbuilder.Components.AMAttachmentView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.am.formbuilder.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {
    private Context mContext;
    public ArrayList<Object> attachments;

    public AttachmentAdapter ( Context context, ArrayList<Object> attachments){
        mContext = context;
        this.attachments = attachments;
    }

    @NonNull
    @Override
    public AttachmentAdapter.AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.av_attachment_item_layout, parent, false);
        // Each tile is a third of the parent's width and its full measured height, so three tiles
        // fill the strip. For example, a 900px-wide strip gives 300px tiles.
        view.getLayoutParams().width = parent.getWidth() / 3;
        view.getLayoutParams().height = parent.getMeasuredHeight();
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AttachmentViewHolder holder, int i) {
        Object object = attachments.get(i);

        // Bitmaps are set directly and Uris are loaded by Glide. Anything else clears the image,
        // so a recycled tile does not keep an earlier picture.
        if( object instanceof Bitmap )
            holder.ivAttachment.setImageBitmap( (Bitmap) object );
        else
            if( object instanceof Uri )
                Glide.with(mContext)
                     .load( (Uri)object )
                     .into(holder.ivAttachment);
            else
                holder.ivAttachment.setImageDrawable(null);

        // The holder's current adapter position is used instead of the bound index i, because
        // positions shift once earlier items are removed.
        holder.ibRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                attachments.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }


    public class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView ivAttachment;
        public ImageButton ibRemove;

        public AttachmentViewHolder(View v) {
            super(v);
            rootView = v;
            ivAttachment = (ImageView)rootView.findViewById(R.id.ivAttachment);
            ibRemove = (ImageButton)rootView.findViewById(R.id.ibRemove);
        }
    }
}
