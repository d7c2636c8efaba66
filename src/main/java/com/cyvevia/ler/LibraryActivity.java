/*
 * Lists every saved Track from the database, newest id first, and lets the user rename, delete or
 * open each one. onCreate loads the tracks into arrData, which the nested adapter reads for its
 * count and its rows. Both delete paths (a left swipe and the row's delete button) remove the
 * database record, then the list entry, then notify the adapter, and then call updateEmptyView so
 * that the empty label and the edit button follow the list size. onEditClicked flips isEditMode,
 * and each bind reads it to slide rows open or closed, so every toggle needs a full rebind. An ad
 * broadcast is sent on creation and on each edit toggle.
 */
package com.cyvevia.ler;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.cyvevia.ler.models.Track;
import com.cyvevia.ler.utils.AppManager;
import com.cyvevia.ler.utils.CustomTypefaceSpan;
import com.cyvevia.ler.utils.UnitConverter;

import java.util.List;
import java.util.Locale;

public class LibraryActivity extends AppCompatActivity {

    /**
     * Toggled by onEditClicked; while true, each bound row's info panel is shifted right to
     * uncover the rename and delete buttons.
     */
    private boolean isEditMode = false;
    /**
     * Backing list for the adapter, filled once in onCreate and never reloaded. Its indexes must
     * match adapter positions, so each removal from it is followed by notifyItemRemoved for the
     * same index.
     */
    private List<Track> arrData;
    private LibraryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        // The listener classes pass the clicked view through so
        // onEditClicked can swap that button's image.
        findViewById(R.id.btnBack).setOnClickListener(new LibraryActivityBackClickListener(this));
        findViewById(R.id.btnEdit).setOnClickListener(new LibraryActivityEditClickListener(this));

        // Ordering by "Id DESC" puts the most recently saved track at position 0.
        arrData = new Select().from(Track.class).orderBy("Id DESC").execute();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is kept in a field because onEditClicked needs it to rebind all rows.
        recyclerView.setAdapter(adapter = new LibraryAdapter());
        initSwipe(recyclerView);
        // Called after the adapter is set, so the empty label shows at once when the query
        // returned no tracks.
        updateEmptyView();

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
    }

    /**
     * These paints are reused on every swipe frame rather than allocated inside onChildDraw, which
     * runs for each frame while a row is dragged.
     */
    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void initSwipe(RecyclerView recyclerView) {
        // Drag flags of 0 turn off reordering and only a LEFT swipe is allowed, so onMove simply
        // returns false.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The row height centers the label vertically: baseline = top + height/2 +
                    // fontSize/2, so a 120px row with a 48px font puts the baseline at top + 84.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float fontSize = AppManager.getInstance().spToPx(18);

                    // dX is negative while the row moves left. The red rectangle runs from the
                    // row's right edge back by |dX|, so it grows with the drag; for example, dX =
                    // -200 on a row ending at 1080 fills 880..1080.
                    if (dX < 0) {
                        backgroundPaint.setColor(Color.parseColor("#ff3b30"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        textPaint.setColor(Color.parseColor("#ffffff"));
                        textPaint.setTextSize(AppManager.getInstance().spToPx(18));
                        c.drawRect(background, backgroundPaint);
                        // The text starts 160dp left of the row's right edge no matter how far the
                        // row has moved, so it is revealed as the red area widens.
                        c.drawText("Swipe to delete", itemView.getRight() - AppManager.getInstance().pxFromDp(160), (float) itemView.getTop() + height / 2 + fontSize / 2, textPaint);
                    }
                }
                // The super call must still run so ItemTouchHelper moves the row itself; the
                // custom drawing only paints behind it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    // The record is deleted before the list entry is removed, while the same index
                    // still refers to the swiped track.
                    arrData.get(position).delete();
                    arrData.remove(position);
                    // notifyItemRemoved is used instead of a full refresh so the row animates out
                    // and the other holders' adapter positions stay consistent.
                    recyclerView.getAdapter().notifyItemRemoved(position);
                    updateEmptyView();
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Shows the empty label and hides the edit button when there are no tracks, and does the
     * reverse otherwise. It is called after every removal because either delete path can empty the
     * list.
     */
    private void updateEmptyView() {
        if (arrData.size() == 0) {
            findViewById(R.id.libraryEmptyTextView).setVisibility(View.VISIBLE);
            findViewById(R.id.btnEdit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.libraryEmptyTextView).setVisibility(View.GONE);
            findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the activity and returns to whatever started it.
     */
    public void onBackClicked(View v) {
        finish();
    }

    /**
     * Flips edit mode, swaps the clicked button between the done and edit images, and rebinds
     * every row so onBindViewHolder replays the slide for the new mode. v must be an ImageView or
     * the cast throws.
     */
    public void onEditClicked(View v) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NVApplication.SHOW_AD));
        isEditMode = !isEditMode;
        ((ImageView) v).setImageResource(isEditMode ? R.drawable.selector_btn_lib_done : R.drawable.selector_btn_lib_edit);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds arrData entries into item_library rows. There is a single view type, so every holder
     * is a RegularViewHolder.
     */
    public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library, parent, false);
            return new RegularViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            RegularViewHolder holder = (RegularViewHolder) viewHolder;

            Track item = arrData.get(position);
            holder.txtName.setText(item.name);
            // The altitude is stored in meters. Metric mode shows it as is; otherwise it is
            // converted to feet first.
            if (AppManager.getInstance().isMetric) {
                double value = item.maxAltitude;
                // Locale.US keeps the decimal separator a period whatever the device locale, so
                // 123.456 becomes "123.46 M".
                String fd = String.format(Locale.US, "%.2f %s", value, "M");
                SpannableString ss1 = new SpannableString(fd);
                // Only the last character, the unit "M", is shrunk to 61.6% and set in bold Arial,
                // so the number stays at full size.
                ss1.setSpan(new RelativeSizeSpan(0.616f), ss1.length() - 1, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.arialbd)), ss1.length() - 1, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtMaxAltitude.setText(ss1);
            } else {
                double value = UnitConverter.meterToFeet(item.maxAltitude);
                String fd = String.format(Locale.US, "%.2f %s", value, "FT");
                SpannableString ss1 = new SpannableString(fd);
                // The unit here is two characters, so the spans start at length - 2; "405.04 FT"
                // styles only "FT".
                ss1.setSpan(new RelativeSizeSpan(0.616f), ss1.length() - 2, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.arialbd)), ss1.length() - 2, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtMaxAltitude.setText(ss1);
            }

            holder.txtTime.setText(item.timeElapsed);
            holder.btnRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, because rows
                    // shift after deletions; it is -1 while the row is being removed or rebound.
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    Track track = arrData.get(holder.getAdapterPosition());
                    AlertDialog.Builder alert = new AlertDialog.Builder(LibraryActivity.this);
                    EditText input = new EditText(LibraryActivity.this);
                    input.setText(track.name);
                    alert.setMessage("Edit Name");
                    alert.setView(input);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // track is the instance captured when the dialog opened, so the rename
                            // goes to that record even if rows shifted in the meantime.
                            track.name = input.getText().toString();
                            track.save();
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    });

                    alert.setNegativeButton("Cancel", null);
                    // The dialog is not cancelable, so it closes only through OK or Cancel.
                    alert.setCancelable(false);
                    alert.show();

                    // Simulate a tap on the field so it gets focus, then move the cursor to the end
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The 200 ms delay lets the dialog be shown before the synthetic down
                            // and up events reach the field.
                            input.dispatchTouchEvent(
                                    MotionEvent.obtain(
                                            SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_DOWN, 0, 0, 0
                                    )
                            );

                            input.dispatchTouchEvent(
                                    MotionEvent.obtain(
                                            SystemClock.uptimeMillis(),
                                            SystemClock.uptimeMillis(),
                                            MotionEvent.ACTION_UP, 0, 0, 0
                                    )
                            );
                            // Puts the cursor after the last character of the name the field was
                            // filled with, so the user can extend or trim it directly.
                            input.setSelection(track.name.length());

                        }
                    }, 200);

                }
            });

            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    // This bound check guards against a stale position from a click that arrives
                    // while the list is shrinking.
                    if (holder.getAdapterPosition() < arrData.size()) {
                        // As with swiping, the record is deleted first, then the list entry, then
                        // the row is removed from the adapter.
                        arrData.get(holder.getAdapterPosition()).delete();
                        arrData.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                        updateEmptyView();
                    }
                }
            });

            holder.layInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    if (holder.getAdapterPosition() < arrData.size()) {
                        Track track = arrData.get(holder.getAdapterPosition());
                        Intent intent = new Intent(LibraryActivity.this, LibItemDetailActivity.class);
                        // Only the track's database id is passed, under the key "id".
                        intent.putExtra("id", track.getId());
                        startActivity(intent);
                    }
                }
            });

            // Each bind replays an animation. In edit mode the info panel slides from 0 to 84dp to
            // the right to reveal the buttons.
            if (isEditMode) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.layInfo, "translationX", 0, AppManager.getInstance().pxFromDp(84));
                animator.start();
            } else {
                // Outside edit mode the panel animates from its current x back to a translation of
                // 0, so rows that were open close smoothly when edit mode ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.layInfo, "translationX", holder.layInfo.getX(), 0);
                animator.start();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows arrData, so the list must be changed before any notify call.
            return arrData.size();
        }

        /**
         * Holds the row's subviews, looked up once per holder so that binding avoids repeated
         * findViewById calls.
         */
        private class RegularViewHolder extends RecyclerView.ViewHolder {
            View layInfo;
            ImageView btnRename;
            ImageView btnDelete;
            TextView txtName;
            TextView txtMaxAltitude;
            TextView txtTime;

            RegularViewHolder(View view) {
                super(view);

                layInfo = view.findViewById(R.id.layInfo);
                btnRename = view.findViewById(R.id.btnRename);
                btnDelete = view.findViewById(R.id.btnDelete);
                txtName = view.findViewById(R.id.txtName);
                txtMaxAltitude = view.findViewById(R.id.txtMaxAltitude);
                txtTime = view.findViewById(R.id.txtTime);
            }
        }

        /**
         * Returns the enclosing activity, used as the context for loading the bold font in
         * onBindViewHolder.
         */
        public Context getContext() {
            return LibraryActivity.this;
        }
    }
}
