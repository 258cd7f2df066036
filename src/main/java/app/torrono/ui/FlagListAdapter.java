/*
 * Loads flag templates from an asset path and feeds them to a RecyclerView, drawing each
 * template's SVG through Glide with an optional title. The constructor splits the entries into two
 * lists. visibleFlags holds those with an SVG URI, further limited to emblem templates when
 * filterEmblems is set. emptyFlags holds those whose URI is empty. Each row is held by a
 * LabelViewHolder, which routes clicks back to this adapter.
 */
package app.torrono.ui;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorSelectListener;
import app.dialogs.SvgTemplate;
import app.dialogs.TemplateLoader;
import app.images.SvgLayerListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.pelrolix.torrono.R;

import java.io.IOException;
import java.util.ArrayList;

public final class FlagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final Context context;
    public TemplateLoader flagSet;
    /**
     * These are the rows shown, in template order; getItemCount and onBindViewHolder both index
     * into this list.
     */
    public ArrayList visibleFlags;
    /**
     * Holds templates with an empty SVG URI; they never appear as rows.
     */
    public ArrayList emptyFlags;
    public ColorSelectListener listener;
    public FlagListAdapter(final androidx.fragment.app.FragmentActivity flagEditorActivity,final String assetPath,final boolean filterEmblems)
    {
        context=flagEditorActivity;
        try
        {
            flagSet=new TemplateLoader(assetPath);
            ArrayList available=new ArrayList();
            for(SvgTemplate flag:(ArrayList<SvgTemplate>)flagSet.entries) if(flag.svgUri.isEmpty()==false&&(filterEmblems==false||flag.hasEmblem==true)) available.add(flag);
            visibleFlags=available;
            available=new ArrayList();
            for(SvgTemplate flag:(ArrayList<SvgTemplate>)flagSet.entries) if(flag.svgUri.isEmpty()==true) available.add(flag);
            emptyFlags=available;
        }
        catch(IOException e)
        {
            // If loading fails, the trace is printed and both lists stay null.
            e.printStackTrace();
        }
    }
    @Override
    public final int getItemCount()
    {
        return visibleFlags.size();
    }
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        LabelViewHolder labelViewHolder=(LabelViewHolder)holder;
        SvgTemplate flag=(SvgTemplate)visibleFlags.get(position);
        final RequestManager manager=Glide.with(context);
        RequestBuilder<PictureDrawable> request=manager.as(PictureDrawable.class).listener(new SvgLayerListener())
                .apply(new RequestOptions().set(Option.memory("scaleType"),flag.nameId==0?"fitXY":"centerCrop"));
        DrawableTransitionOptions requestOptions=new DrawableTransitionOptions();
        // The new image fades in over 300 ms, and the previous drawable is not faded out.
        requestOptions.transition(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
        request.transition(requestOptions).load(flag.svgUri).into(labelViewHolder.icon);
        // Unnamed templates show no title row.
        if(flag.nameId==0) labelViewHolder.label.setVisibility(View.GONE);
        else {
            // Both branches set visibility because holders are recycled; a row reused from a
            // nameless template would otherwise stay hidden.
            labelViewHolder.label.setVisibility(View.VISIBLE);
            labelViewHolder.label.setText(flag.nameId);
        }
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,final int viewType)
    {
        // The view is not attached here, because RecyclerView attaches the view itself.
        final View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.listitemtemplate,parent,false);
        return new LabelViewHolder(this,view);
    }
}
