/*
 * A RecyclerView adapter that shows each string of a list in a platform one-line row and passes
 * the tapped string to a Kotlin callback, whose Unit result is ignored.
 */
package app.templates.game.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * A row per link showing it; a tap hands that link to {@link #onClick}
 */
public final class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.Holder> {

    private final Context context;
    private final List<String> links;
    private final Function1<String, Unit> onClick;

    public LinksAdapter(Context context, List<String> links, Function1<String, Unit> onClick) {
        this.context = context;
        // The list is kept by reference, not copied; getItemCount reads its size live, so later
        // changes need a notify call before the rows follow them.
        this.links = links;
        this.onClick = onClick;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String link = links.get(position);
        holder.text.setText(link);
        // The listener is set on every bind because holders are reused for other positions; the
        // lambda captures this position's link.
        holder.itemView.setOnClickListener(v -> onClick.invoke(link));
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {

        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
