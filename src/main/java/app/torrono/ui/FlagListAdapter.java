package app.torrono.ui;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ColorSelectListener;
import app.dialogs.SvgTemplate;
import app.dialogs.TemplateLoader;
import app.fade.CrossFadeFactory;
import app.images.ImageRequest;
import app.images.ImageRequests;
import app.images.SvgLayerListener;
import app.list.ItemAdapter;
import app.list.ItemHolder;
import app.load.LoadOption;
import app.request.LoadOptions;
import app.transition.FadeTransitionOptions;

import com.pelrolix.torrono.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists flag templates read from assetPath. Shown templates need a non-empty svgUri, plus an
 * emblem when filterEmblems is set. Templates with an empty svgUri are kept apart in emptyFlags.
 */
public final class FlagListAdapter extends ItemAdapter
{
    public final Context context;
    public TemplateLoader flagSet;
    public ArrayList visibleFlags;
    public ArrayList emptyFlags;
    public ColorSelectListener listener;
    public FlagListAdapter(final androidx.fragment.app.v_2 flagEditorActivity,final String assetPath,final boolean filterEmblems)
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
            e.printStackTrace();
        }
    }
    @Override
    public final int getItemCount()
    {
        return visibleFlags.size();
    }
    @Override
    public final void onBindViewHolder(final ItemHolder holder, final int position)
    {
        LabelViewHolder labelViewHolder=(LabelViewHolder)holder;
        SvgTemplate flag=(SvgTemplate)visibleFlags.get(position);
        final com.bumptech.glide.q_2 manager=(ImageRequests)com.bumptech.glide.b_2.d(context);
        // A template without a name (nameId 0) is stretched with fitXY and others use centerCrop.
        // Each image fades in over 300 ms.
        ImageRequest request=new ImageRequest(manager.n,manager,PictureDrawable.class,manager.o).listener(new SvgLayerListener())
                .apply(new LoadOptions().acquire(new LoadOption("scaleType",null,LoadOption.HASH),flag.nameId==0?"fitXY":"centerCrop"));
        FadeTransitionOptions requestOptions=new FadeTransitionOptions();
        requestOptions.factory=new CrossFadeFactory(300,false);
        ((ImageRequest)request.transition(requestOptions).load(flag.svgUri)).into(labelViewHolder.icon);
        // 8 is View.GONE, so unnamed templates show no title row.
        if(flag.nameId==0) labelViewHolder.label.setVisibility(8);
        else labelViewHolder.label.setText(flag.nameId);
    }
    @Override
    public final ItemHolder onCreateViewHolder(final RecyclerView parent,final int viewType)
    {
        // Inflated against the parent for layout params, without attaching, since RecyclerView
        // adds the view itself.
        final View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.listitemtemplate,parent,false);
        return new LabelViewHolder(this,view);
    }
}
