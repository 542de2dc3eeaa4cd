/*
 * RecyclerView adapter for the checkpoint list. It shows whatever list setCheckPoints last
 * received, one row per checkpoint with its name and coordinates. A row's remove button passes
 * that row's CheckPoint to the shared location presenter, which owns the deletion. The adapter
 * never changes the list itself.
 */
package traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.locationalarm;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import traveldestination.evonative.com.traveldestination.Geofence.mapsalarm.db.CheckPoint;
import traveldestination.evonative.com.traveldestination.R;

/**
 * One row per checkpoint: name, coordinates and a remove button that asks the presenter.
 */
public class CheckPointsAdapter extends RecyclerView.Adapter<CheckPointsAdapter.ViewHolder> {

    /**
     * The app-wide presenter from ApplicationModule, the same one the screen attaches to.
     */
    private final LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView> presenter;
    private final LayoutInflater layoutInflater;
    /**
     * Empty until the first setCheckPoints, so the list starts with no rows.
     */
    private List<CheckPoint> checkPoints = new ArrayList<>();

    @Inject
    public CheckPointsAdapter(LocationAlarmMVPContract.ILocationPresenter<LocationAlarmMVPContract.ILocationAlarmView> presenter,
                              LayoutInflater layoutInflater) {
        this.presenter = presenter;
        this.layoutInflater = layoutInflater;
    }

    public void setCheckPoints(List<CheckPoint> checkPoints) {
        // Keeps the caller's list itself, so later changes made by the caller show on the next
        // redraw.
        this.checkPoints = checkPoints;
        // Redraws every row, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.checkpoint_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures this row's checkpoint.
        final CheckPoint checkPoint = checkPoints.get(position);
        holder.tvName.setText(checkPoint.name);
        // Both coordinates go as doubles into the alarm_coordinates format string.
        holder.tvCoordinates.setText(holder.itemView.getContext().getString(R.string.alarm_coordinates,
                checkPoint.latitude, checkPoint.longitude));
        // Set on every bind because holders are reused; a recycled row then removes its new
        // checkpoint, not the old one.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeCheckPoint(checkPoint);
            }
        });
    }

    @Override
    public int getItemCount() {
        return checkPoints.size();
    }

    /**
     * Looks up the row's views once per holder instead of on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCoordinates;
        Button btnRemove;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_checkpoint_name);
            tvCoordinates = itemView.findViewById(R.id.tv_checkpoint_coordinates);
            btnRemove = itemView.findViewById(R.id.btn_checkpoint_remove);
        }
    }
}
