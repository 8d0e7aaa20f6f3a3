/*
 * Shows a row of photo slots from a list of strings, where each entry is an empty-slot marker, a
 * web URL or a local file path, for either PhotoActivity or EditProfileActivity as host. Binding
 * picks the image source and a status overlay by matching a URL against the host's static photo
 * records. Clicking an empty slot opens the host's add-photo dialog. A delete click checks the
 * host's rules, may call its delete API, resets the slot to its marker in the host's static list,
 * sets Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT to 6 minus the filled slots and rebinds every row.
 */
package com.melbera.view.photo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melbera.R;
import com.melbera.util.Constants;
import com.melbera.view.editprofile.EditProfileActivity;

import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

// Empty photo slots are stored in the list as drawable resource ids in string form:
// no_photo_pp's id marks the empty main (profile) slot, no_photo's any other empty slot.
public final class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    /**
     * Caches a row's views and routes clicks on the photo and its delete icon to onClick, which
     * reads the enclosing adapter's list and host, so it works only as this adapter's inner
     * holder.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView ivDeletePhoto;
        private LinearLayout photoMainLay;
        private RelativeLayout photoUnderValidLayout;
        private RelativeLayout photoUnderValidLayout2;

        /**
         * The inflated row must contain at least the image and delete ids, because both views get
         * click listeners here and a missing one would be null.
         */
        public ViewHolder(@NotNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.ivDeletePhoto = view.findViewById(R.id.deletePhoto);
            this.photoMainLay = view.findViewById(R.id.photoMainLay);
            this.photoUnderValidLayout = view.findViewById(R.id.photoUnderValidLayout);
            this.photoUnderValidLayout2 = view.findViewById(R.id.photoUnderValidLayout2);
            this.imageView.setOnClickListener(this);
            this.ivDeletePhoto.setOnClickListener(this);
        }

        @NotNull
        public final ImageView getImageView() {
            return this.imageView;
        }

        @NotNull
        public final ImageView getIvDeletePhoto() {
            return this.ivDeletePhoto;
        }

        @NotNull
        public final LinearLayout getPhotoMainLay() {
            return this.photoMainLay;
        }

        @NotNull
        public final RelativeLayout getPhotoUnderValidLayout() {
            return this.photoUnderValidLayout;
        }

        @NotNull
        public final RelativeLayout getPhotoUnderValidLayout2() {
            return this.photoUnderValidLayout2;
        }

        /**
         * On the image, only an empty slot reacts. On the delete icon, it first tallies the list,
         * and on the edit-profile host it tallies approved and pending server photos, then runs
         * one of three paths chosen by the two static server photo counts and the host type.
         */
        public void onClick(@NotNull View view) {
            int id = view.getId();
            boolean isApproved = false;
            // approvedCount and pendingCount count list URLs matched to edit-profile records with
            // status "1" or with any other status, and isApproved says whether the clicked slot
            // matched a "1" record. On the photo screen all three keep these defaults.
            int approvedCount = 0;
            int pendingCount = 0;
            int urlCount = 0;
            if (id == R.id.imageView) {
                if (Objects.equals(RecyclerAdapter.this.getPhotoListr().get(getAdapterPosition()), String.valueOf(R.drawable.no_photo_pp)) || Objects.equals(RecyclerAdapter.this.getPhotoListr().get(getAdapterPosition()), String.valueOf(R.drawable.no_photo))) {
                    if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                        // PhotoActivity is told which slot to fill before its dialog opens; the
                        // edit-profile host gets no position here.
                        PhotoActivity.Companion.setHolderPosition(getAdapterPosition());
                        ((PhotoActivity) RecyclerAdapter.this.getMContext()).openDialog("addPhotoOption");
                    } else if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) {
                        ((EditProfileActivity) RecyclerAdapter.this.getMContext()).openDialog("addPhotoOption");
                    }
                }
            } else if (view.getId() == R.id.deletePhoto) {
                // filledCount counts every non-marker entry, URLs and local paths alike, while
                // urlCount counts only entries URLUtil accepts. For example, [url, localPath,
                // no_photo] gives filledCount 2 and urlCount 1.
                int size = RecyclerAdapter.this.getPhotoListr().size();
                int filledCount = 0;
                for (int index = 0; index < size; index++) {
                    if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo_pp)) && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo))) {
                        filledCount++;
                    }
                    if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(index))) {
                        urlCount++;
                    }
                }
                if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) {
                    int listSize = RecyclerAdapter.this.getPhotoListr().size();
                    for (int index = 0; index < listSize; index++) {
                        if (URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(index))) {
                            // Every record whose URL equals the slot's entry is counted, so an
                            // entry matching two records adds two to the tallies.
                            int dataSize = EditProfileActivity.Companion.getPhotoWithDataEp().size();
                            for (int dataIndex = 0; dataIndex < dataSize; dataIndex++) {
                                if (Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOURL())) {
                                    if (Objects.equals(EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOSTATUS(), "1")) {
                                        approvedCount++;
                                    } else {
                                        pendingCount++;
                                    }
                                    // If the clicked entry matches several records, the last
                                    // matching record decides isApproved.
                                    if (Objects.equals(RecyclerAdapter.this.getPhotoListr().get(getAdapterPosition()), EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOURL())) {
                                        isApproved = Objects.equals(EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOSTATUS(), "1");
                                    }
                                }
                            }
                        }
                    }
                }
                // When neither screen reports photos from the server, deleting only clears the
                // slot locally and calls no delete API.
                if (PhotoActivity.Companion.getEnlargePhotoApiPhotoCount() == 0 && EditProfileActivity.photoApiPhotoCount == 0) {
                    if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                        // Slot 0 always goes back to the profile marker and any other slot to the
                        // generic one, which keeps the marker rule that binding relies on.
                        PhotoActivity.Companion.getPhotoList().set(getAdapterPosition(), getAdapterPosition() == 0 ? String.valueOf(R.drawable.no_photo_pp) : String.valueOf(R.drawable.no_photo));
                    } else if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity) {
                        if (getAdapterPosition() == 0) {
                            EditProfileActivity.Companion.getPhotoListep().set(getAdapterPosition(), String.valueOf(R.drawable.no_photo_pp));
                        } else {
                            EditProfileActivity.Companion.getPhotoListep().set(getAdapterPosition(), String.valueOf(R.drawable.no_photo));
                        }
                    }
                    // The count reads photoListr after the host's static list was changed, so the
                    // cleared slot counts as empty only when the adapter holds that same list
                    // object.
                    int remainingSize = RecyclerAdapter.this.getPhotoListr().size();
                    int remainingCount = 0;
                    for (int index = 0; index < remainingSize; index++) {
                        if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo)) && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo_pp))) {
                            remainingCount++;
                        }
                    }
                    // The upload limit follows the filled slots. For example, 2 remaining photos
                    // give 6 - 2 = 4.
                    Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - remainingCount;
                    // Only the photo screen gets its submit button refreshed with the new count.
                    if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                        ((PhotoActivity) RecyclerAdapter.this.getMContext()).setSubmitButtonColor(remainingCount);
                    }
                } else if (RecyclerAdapter.this.getMContext() instanceof PhotoActivity) {
                    // This branch is also reached when only EditProfileActivity's count is
                    // non-zero; the photo screen then returns without deleting or rebinding.
                    if (PhotoActivity.Companion.getEnlargePhotoApiPhotoCount() != 0) {
                        // The last remaining photo cannot be deleted
                        if (filledCount == 1) {
                            // Deleting the single filled slot is refused with a message that
                            // depends on the slot: the profile-picture note for slot 0, the
                            // at-least-one-image message for others.
                            if (getAdapterPosition() != 0) {
                                Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.profile_atleast_oneimage), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.noProfilePictureErrorNote), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The entry is read before the slot is reset, so the API gets the photo's
                        // URL or path, not the marker.
                        String photo = PhotoActivity.Companion.getPhotoList().get(getAdapterPosition());
                        ((PhotoActivity) RecyclerAdapter.this.getMContext()).callPhotoDeleteAPI(photo);
                        if (getAdapterPosition() == 0) {
                            PhotoActivity.Companion.getPhotoList().set(getAdapterPosition(), String.valueOf(R.drawable.no_photo_pp));
                        } else {
                            PhotoActivity.Companion.getPhotoList().set(getAdapterPosition(), String.valueOf(R.drawable.no_photo));
                        }
                        int remainingSize = RecyclerAdapter.this.getPhotoListr().size();
                        int remainingCount = 0;
                        for (int index = 0; index < remainingSize; index++) {
                            if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo)) && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo_pp))) {
                                remainingCount++;
                            }
                        }
                        // Same limit as the local path, e.g. 5 filled before and 4 after gives 6 -
                        // 4 = 2.
                        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - remainingCount;
                    } else {
                        return;
                    }
                } else if (RecyclerAdapter.this.getMContext() instanceof EditProfileActivity && EditProfileActivity.photoApiPhotoCount != 0) {
                    // Three refusals are checked in turn, each needing a URL slot: the only
                    // approved photo while other URLs remain, the only approved photo when it is
                    // the only URL, and the only pending photo when it is the only URL. For
                    // example, [urlA status "1", urlB status "0", no_photo] and a click on urlA
                    // gives isApproved true, approvedCount 1 and urlCount 2, which is the first
                    // refusal.
                    if (!URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(getAdapterPosition())) || !isApproved || approvedCount != 1 || urlCount <= 1) {
                        if (!URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(getAdapterPosition())) || !isApproved || approvedCount != 1 || urlCount != 1) {
                            if (!URLUtil.isValidUrl(RecyclerAdapter.this.getPhotoListr().get(getAdapterPosition())) || isApproved || pendingCount != 1 || urlCount != 1) {
                                // The edit-profile API also gets the slot position, the same index
                                // that deletePhotoSucessAction takes.
                                String photo = EditProfileActivity.Companion.getPhotoListep().get(getAdapterPosition());
                                ((EditProfileActivity) RecyclerAdapter.this.getMContext()).callPhotoDeleteAPI(photo, getAdapterPosition());
                                if (getAdapterPosition() == 0) {
                                    EditProfileActivity.Companion.getPhotoListep().set(getAdapterPosition(), String.valueOf(R.drawable.no_photo_pp));
                                } else {
                                    EditProfileActivity.Companion.getPhotoListep().set(getAdapterPosition(), String.valueOf(R.drawable.no_photo));
                                }
                                int remainingSize = RecyclerAdapter.this.getPhotoListr().size();
                                int remainingCount = 0;
                                for (int index = 0; index < remainingSize; index++) {
                                    if (!Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo)) && !Objects.equals(RecyclerAdapter.this.getPhotoListr().get(index), String.valueOf(R.drawable.no_photo_pp))) {
                                        remainingCount++;
                                    }
                                }
                                Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - remainingCount;
                            } else {
                                Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.deletePhotoErrorMsg3), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.deletePhotoErrorMsg2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(RecyclerAdapter.this.getMContext(), RecyclerAdapter.this.getMContext().getString(R.string.deletePhotoErrorMsg1), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Reached when the host is neither screen, or is the edit-profile host while
                    // only PhotoActivity's count is non-zero; nothing changes then.
                    return;
                }
                // Reached only after a slot was cleared; a full rebind refreshes markers, delete
                // icons and the slot-0 background.
                RecyclerAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * These setters replace cached views without attaching click listeners, so a view set here
         * does not call onClick.
         */
        public final void setImageView(@NotNull ImageView imageView) {
            this.imageView = imageView;
        }

        public final void setIvDeletePhoto(@NotNull ImageView imageView) {
            this.ivDeletePhoto = imageView;
        }

        public final void setPhotoMainLay(@NotNull LinearLayout linearLayout) {
            this.photoMainLay = linearLayout;
        }

        public final void setPhotoUnderValidLayout(@NotNull RelativeLayout relativeLayout) {
            this.photoUnderValidLayout = relativeLayout;
        }

        public final void setPhotoUnderValidLayout2(@NotNull RelativeLayout relativeLayout) {
            this.photoUnderValidLayout2 = relativeLayout;
        }
    }

    /**
     * The host activity; instanceof checks on it choose the row layout, the status records read
     * while binding and the delete rules applied.
     */
    @NotNull
    private Activity mContext;
    /**
     * One string per slot in display order, with slot 0 as the main photo; the constructor and
     * setter store the given list itself, so changes made to it elsewhere show after a rebind.
     */
    @NotNull
    private ArrayList<String> photoListr;

    public RecyclerAdapter(@NotNull Activity activity, @NotNull ArrayList<String> arrayList) {
        this.mContext = activity;
        this.photoListr = arrayList;
    }

    /**
     * Resets slot i in EditProfileActivity's static list to its marker, then sets the upload limit
     * from the filled entries in photoListr and rebinds. i must be a valid index of that static
     * list or set throws IndexOutOfBoundsException.
     */
    public final void deletePhotoSucessAction(int i) {
        ArrayList<String> photoListep = EditProfileActivity.Companion.getPhotoListep();
        if (i == 0) {
            photoListep.set(i, String.valueOf(R.drawable.no_photo_pp));
        } else {
            photoListep.set(i, String.valueOf(R.drawable.no_photo));
        }
        int size = this.photoListr.size();
        int filledCount = 0;
        for (int index = 0; index < size; index++) {
            if (!Objects.equals(this.photoListr.get(index), String.valueOf(R.drawable.no_photo)) && !Objects.equals(this.photoListr.get(index), String.valueOf(R.drawable.no_photo_pp))) {
                filledCount++;
            }
        }
        Constants.DEFAULT_IMAGE_UPLOAD_MAX_COUNT = 6 - filledCount;
        notifyDataSetChanged();
    }

    /**
     * Every entry is a row, empty markers included.
     */
    public int getItemCount() {
        return this.photoListr.size();
    }

    @NotNull
    public final Activity getMContext() {
        return this.mContext;
    }

    @NotNull
    public final ArrayList<String> getPhotoListr() {
        return this.photoListr;
    }

    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        // PhotoActivity gets row_item_dd; any other host, EditProfileActivity included, gets the
        // edit-profile row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.mContext instanceof PhotoActivity ? R.layout.row_item_dd : R.layout.row_item_dd_editprofile, viewGroup, false);
        return new ViewHolder(view);
    }

    public final void setMContext(@NotNull Activity activity) {
        this.mContext = activity;
    }

    public final void setPhotoListr(@NotNull ArrayList<String> arrayList) {
        this.photoListr = arrayList;
    }

    /**
     * The image is reset to the generic marker first because holders are reused. Each entry is
     * then bound as the profile marker, the generic marker, a URL or a local path, with overlays
     * and the delete icon set to match, and last the slot background.
     */
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int i) {
        viewHolder.getImageView().setImageResource(R.drawable.no_photo);
        if (Objects.equals(this.photoListr.get(i), String.valueOf(R.drawable.no_photo_pp))) {
            viewHolder.getImageView().setImageResource(R.drawable.no_photo_pp);
            viewHolder.getIvDeletePhoto().setVisibility(View.GONE);
            viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
            viewHolder.getPhotoUnderValidLayout2().setVisibility(View.GONE);
        } else if (Objects.equals(this.photoListr.get(i), String.valueOf(R.drawable.no_photo))) {
            viewHolder.getImageView().setImageResource(R.drawable.no_photo);
            viewHolder.getIvDeletePhoto().setVisibility(View.GONE);
            viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
            viewHolder.getPhotoUnderValidLayout2().setVisibility(View.GONE);
        } else {
            // Entries that URLUtil accepts load as remote images; anything else that is not a
            // marker is taken as a local file path.
            if (URLUtil.isValidUrl(this.photoListr.get(i))) {
                // CenterCrop fills the slot before RoundedCorners rounds it with a radius of 10
                // pixels.
                Glide.with(this.mContext).load(this.photoListr.get(i)).transform(new CenterCrop(), new RoundedCorners(10)).into(viewHolder.getImageView());
                if (this.mContext instanceof PhotoActivity) {
                    int size = PhotoActivity.Companion.getPhotoWithData().size();
                    // Photo-screen records have a numeric status: any status other than 0 hides
                    // both overlays, and 0 shows the second overlay. With no matching record, the
                    // overlays keep whatever visibility the reused holder had.
                    for (int dataIndex = 0; dataIndex < size; dataIndex++) {
                        if (Objects.equals(PhotoActivity.Companion.getPhotoWithData().get(dataIndex).getPHOTOURL(), this.photoListr.get(i))) {
                            if (PhotoActivity.Companion.getPhotoWithData().get(dataIndex).getPHOTOSTATUS() == 1 || PhotoActivity.Companion.getPhotoWithData().get(dataIndex).getPHOTOSTATUS() != 0) {
                                viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
                                viewHolder.getPhotoUnderValidLayout2().setVisibility(View.GONE);
                            } else {
                                viewHolder.getPhotoUnderValidLayout2().setVisibility(View.VISIBLE);
                                viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (this.mContext instanceof EditProfileActivity) {
                    int dataSize = EditProfileActivity.Companion.getPhotoWithDataEp().size();
                    for (int dataIndex = 0; dataIndex < dataSize; dataIndex++) {
                        if (Objects.equals(EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOURL(), this.photoListr.get(i))) {
                            // Edit-profile records have a string status: anything but "0" hides
                            // both overlays. For "0", the record at index 0 of the records shows
                            // the first overlay and a record at any later index shows the second,
                            // e.g. a pending record at index 2 shows the second overlay.
                            if (Objects.equals(EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOSTATUS(), "1") || !Objects.equals(EditProfileActivity.Companion.getPhotoWithDataEp().get(dataIndex).getPHOTOSTATUS(), "0")) {
                                viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
                                viewHolder.getPhotoUnderValidLayout2().setVisibility(View.GONE);
                            } else if (dataIndex != 0) {
                                viewHolder.getPhotoUnderValidLayout2().setVisibility(View.VISIBLE);
                                viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
                            } else {
                                viewHolder.getPhotoUnderValidLayout().setVisibility(View.VISIBLE);
                                viewHolder.getPhotoUnderValidLayout2().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                Glide.with(this.mContext).load("file://" + this.photoListr.get(i)).transform(new CenterCrop(), new RoundedCorners(10)).into(viewHolder.getImageView());
                viewHolder.getPhotoUnderValidLayout().setVisibility(View.GONE);
                viewHolder.getPhotoUnderValidLayout2().setVisibility(View.GONE);
            }
            // The delete icon is visible only on filled slots. Empty slots hide it.
            viewHolder.getIvDeletePhoto().setVisibility(View.VISIBLE);
        }
        // Every slot except slot 0 gets the other-photo background; slot 0 gets the main-photo
        // background only on the edit-profile host when it is filled, so the photo screen's slot 0
        // always looks like the others.
        if (i != 0) {
            viewHolder.getPhotoMainLay().setBackgroundResource(R.drawable.curved_rec_other_photo_section);
        } else if (Objects.equals(this.photoListr.get(0), String.valueOf(R.drawable.no_photo_pp)) || !(this.mContext instanceof EditProfileActivity)) {
            viewHolder.getPhotoMainLay().setBackgroundResource(R.drawable.curved_rec_other_photo_section);
        } else {
            viewHolder.getPhotoMainLay().setBackgroundResource(R.drawable.curved_rec_main_photo_section);
        }
    }
}
