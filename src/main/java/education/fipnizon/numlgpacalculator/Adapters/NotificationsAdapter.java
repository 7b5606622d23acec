/*
 * Shows a list of notification models as RecyclerView rows and passes a row's full body to a
 * callback when that row's button is tapped. Each row shows a "[date at time]" line above the
 * title and a body shortened to 25 characters. The view holder is an inner class, so its click
 * handler reads the list and the callback from the enclosing adapter at the moment of the click.
 */
package education.fipnizon.numlgpacalculator.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import education.fipnizon.numlgpacalculator.Interfaces.NotificationItemInterface;
import education.fipnizon.numlgpacalculator.Models.FirebaseNotificationModel;
import education.fipnizon.numlgpacalculator.R;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.MyViewHolder> {
    public List<FirebaseNotificationModel> firebaseNotificationList;
    public Context context;
    public NotificationItemInterface notificationItemInterface;

    public NotificationsAdapter(List<FirebaseNotificationModel> firebaseNotificationList, Context context, NotificationItemInterface notificationItemInterface) {
        this.firebaseNotificationList = firebaseNotificationList;
        this.context = context;
        this.notificationItemInterface = notificationItemInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FirebaseNotificationModel model = firebaseNotificationList.get(position);

        String body = model.getBody();

        // A body longer than 25 characters shows its first 25 characters followed by "...". For
        // example, a 30-character body shows 25 characters plus "...", while a body of exactly 25
        // characters shows in full.
        if (body.length() > 25) {
            String bodyPart = body.substring(0,25);
            holder.bodyView.setText(bodyPart+"...");
        }else
            holder.bodyView.setText(model.getBody());

        // The timestamp sits in brackets on the first line and the title goes on the next line,
        // both in the same TextView.
        holder.titleView.setText("["+model.getDate()+" at "+model.getTime()+"]\n"+model.getTitle());
    }

    @Override
    public int getItemCount() {
        return firebaseNotificationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, bodyView;
        public Button button;

        public MyViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            bodyView = itemView.findViewById(R.id.body);
            button = itemView.findViewById(R.id.view_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position when the click happens, not when
                    // the row was bound. The callback gets the full body from the list, not the
                    // shortened text on screen.
                    notificationItemInterface.onNotificationItemClickListener(firebaseNotificationList.get(getAdapterPosition()).getBody());
                }
            });

        }
    }
}
