/*
 * A RecyclerView adapter that shows one row per order item, where the user writes a comment, sets
 * a rating and attaches photos. Row state lives in three stores keyed or indexed by adapter
 * position: commentCache holds the text, evaluateDataList holds the comment and rating, and
 * gridAdapters holds each row's image grid. A picked photo takes this path: selectPhoto adds it to
 * the grid as UPLOADING, compressAndUploadImg re-encodes it off the main thread, and uploadImg
 * posts it and then either marks it UPLOADED or removes it through onItemUploadFail.
 * mImgGridAdapter names the grid that the current operation uses, so getEvaluateImages and
 * getCurImgCount read whichever row's grid was last bound or selected.
 */
package com.zenrotor.user.evaluate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.uri.UriUtils;
import com.zenrotor.user.R;
import com.zenrotor.user.config.Constants;
import com.zenrotor.user.feedback.ImgItem;
import com.zenrotor.user.order.details.OrderDetailsResult;
import com.zenrotor.user.util.OkHttpUpUtil;
import com.zenrotor.user.util.PicUtil;
import com.zenrotor.user.util.ToastUtils;
import com.zenrotor.user.util.picture.CacheDirManager;
import com.zenrotor.user.util.picture.GlideEngine;
import com.zenrotor.user.util.picture.StringUtils;
import com.zenrotor.user.view.AllShowGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddEvaluateListAdapter extends RecyclerView.Adapter<AddEvaluateListAdapter.ViewHolder> {
    /**
     * Reassigned to a fresh list on every bind; uploadImg appends each upload helper it creates,
     * so it holds only the helpers made since the latest bind.
     */
    private List<OkHttpUpUtil> mImgUploadUtils = null;
    /**
     * Holds the compress-and-upload subscriptions started by compressAndUploadImg.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private ImgGridListAdapter mImgGridAdapter = null;
    /**
     * Caches one image grid adapter per row position, so a row's photos survive when its view is
     * recycled and bound again.
     */
    private final HashMap<Integer, ImgGridListAdapter> gridAdapters = new HashMap<>();
    /**
     * Comment text per row position, written by the text watcher and read back on bind; a position
     * with no entry yields null, which shows as an empty box.
     */
    private final HashMap<Integer, String> commentCache = new HashMap<>();

    private Context mcontext;
    /**
     * Index-aligned with list by setData, so the watcher and rating listener can call
     * get(position) directly.
     */
    private List<EvaluateItemData> evaluateDataList = new ArrayList<>();  //适配器用了存储一次性的评价结果
    private  List<EvaluateTemporaryVariablesResult> evaluateTemporaryVariablesResultList=new ArrayList<>();
    private List<OrderDetailsResult.DataBean.ItemListBeanX> list = new ArrayList<>(); // 商品列表
    private OrderDetailsResult.DataBean.ItemListBeanX currentItem;
    private int thisPosition = 0;
    private int currentSelectedPosition= -1;
    private OnEvaluateResultReadyListener listener;

    public void setOnEvaluateResultReadyListener(OnEvaluateResultReadyListener listener) {
        this.listener = listener;
    }
    public int getthisPosition() {
        return thisPosition;
    }
    /**
     * Changing this value forces a full rebind of every row.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    public AddEvaluateListAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list as well as an empty one.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    //清空数据
    public void clearData()
    {
        // This list is the same object handed to setData, so clearing it empties the caller's list
        // too.
        list.clear();
        evaluateDataList.clear();  // 同时清空评价数据
        gridAdapters.clear();
        commentCache.clear();
        notifyDataSetChanged();
    }
    //设置数据
    public void setData(List<OrderDetailsResult.DataBean.ItemListBeanX> list) {
        // The caller's list is kept by reference and not copied.
        this.list = list;
        evaluateDataList.clear();
        gridAdapters.clear();
        commentCache.clear();
        // 初始化 evaluateDataList，确保它和 list 大小一致
        for (int i = 0; i < list.size(); i++) {
            EvaluateItemData initialData = new EvaluateItemData(); // 用默认参数实例化
            evaluateDataList.add(initialData);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        currentItem = list.get(position);

        final int finalPosition = position;

        OrderDetailsResult.DataBean.ItemListBeanX.ProductBean infoBean = list.get(position).getProduct();

        Glide.with(mcontext).load(infoBean.getShopInfo().getLogo())
                .error(R.mipmap.zwnr)
                .placeholder(R.mipmap.zwnr)
                .into(holder.im_sho_cover);
        holder.tv_shop_name.setText(infoBean.getShopInfo().getName());

        Glide.with(mcontext).load(infoBean.getCover())
                .error(R.mipmap.zwnr)
                .placeholder(R.mipmap.zwnr)
                .into(holder.im_sho_img);

        holder.tv_goods_name.setText(infoBean.getName()+"/"+infoBean.getLevel()+"级");

        holder.et_evaluate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        // The watcher from the previous bind is stored in the view tag. Removing it first stops
        // setText below from firing it, and stops watchers piling up on a recycled view.
        if (holder.et_evaluate.getTag() instanceof TextWatcher) {
            holder.et_evaluate.removeTextChangedListener((TextWatcher) holder.et_evaluate.getTag());
        }
        holder.et_evaluate.setText(commentCache.get(position));
        // Counts the restored text, so a cached 45-character comment shows "(45/200)".
        holder.tv_count.setText("(" + holder.et_evaluate.length() + "/200)");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.tv_count.setText("(" + s.length() + "/200)");
                // The current adapter position is read at edit time, not the bind-time position,
                // so the text lands in the row the view shows now; edits made while the view has
                // no position are dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                commentCache.put(pos, s.toString());
                EvaluateItemData evaluateItemData = evaluateDataList.get(pos);
                evaluateItemData.setComment(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.et_evaluate.addTextChangedListener(watcher);
        holder.et_evaluate.setTag(watcher);
        // Unlike the text watcher, this listener uses the position captured at bind time.
        holder.rb_normal.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
                evaluateDataList.get(finalPosition).setRating(rating);
        });


        //-------------图片上传开始------------------------------------------------------------------------------
        // 设置数据源
        if (!gridAdapters.containsKey(position)) {
            // The grid adapter is created only once per position; later binds reuse it, so photos
            // already added stay in the row.
            gridAdapters.put(position, new ImgGridListAdapter((Activity) mcontext));
        }
        final ImgGridListAdapter gridAdapter = gridAdapters.get(position);
        // Binding makes this row's grid the current one, which getEvaluateImages and
        // getCurImgCount then read.
        mImgGridAdapter = gridAdapter;
        holder.iv_add_img.setAdapter(gridAdapter);

        // 设置点击事件
        holder.iv_add_img.setOnItemClickListener((parent, view, pos, id) -> {
            // Any tap in the grid opens the album for this row, whichever cell was tapped.
            selectPhotoForPosition(finalPosition);

        });

        mImgUploadUtils = new ArrayList<>();
        if (gridAdapter != null) {
            gridAdapter.setOnItemOptListener(new ImgGridListAdapter.OnItemOptListener() {
                @Override
                public void onSelecteImg(int pos) {
                    // Makes this grid current before getPermission, so getCurImgCount counts this
                    // row's photos.
                    mImgGridAdapter = gridAdapter;
                    getPermission(pos);
                }

                @Override
                public void onDeleteImg(ImgItem imgItem) {
                    final List<ImgItem> data = gridAdapter.getData();
                    // 先删除该图片
                    for (int i = 0; i < data.size(); i++) {
                        ImgItem item = data.get(i);
                        if (TextUtils.equals(item.localImg, imgItem.localImg)) {
                            data.remove(i);
                            break;
                        }
                    }

                    // 再删除空占位图
                    for (int i = 0; i < data.size(); i++) {
                        ImgItem item = data.get(i);
                        if (item.status == ImgItem.Status.NOT_SELECTED) {
                            data.remove(i);
                            break;
                        }
                    }

                    // For six photos with no placeholder, one deletion leaves five, and a
                    // placeholder is appended to make six cells.
                    if (data.size() < 6) {
                        data.add(new ImgItem());
                    }
                    gridAdapter.notifyDataSetChanged();
                }
            });
        }

        //--------------图片上传结束---------------------------------------
    }
    /**
     * Makes the row's grid current and then opens the album for it.
     */
    public void selectPhotoForPosition(int position) {
        currentSelectedPosition = position; // Store the current position
        mImgGridAdapter = gridAdapters.get(position);
        selectPhoto();
    }
    // 获取已经上传的图片
    public String getEvaluateImages() {
        String images = "";
        // Joins the server URLs of UPLOADED items with commas and skips items still uploading and
        // the placeholder; for [UPLOADED a, UPLOADING, UPLOADED b, placeholder] the result is
        // "a,b".
        for (int i = 0; i < mImgGridAdapter.getData().size(); i++) {
            if (mImgGridAdapter.getData().get(i).status == ImgItem.Status.UPLOADED) {
                if (StringUtils.isEmpty(images)) {
                    images += mImgGridAdapter.getData().get(i).uploadedImg;
                } else {
                    images += "," + mImgGridAdapter.getData().get(i).uploadedImg;
                }
            }
        }
        return images;
    }


    // 选择相册
    public void selectPhoto() {
        // The grid is captured now, so the callback fills the grid that was current when the album
        // opened, even if mImgGridAdapter changes before the user picks.
        final ImgGridListAdapter target = mImgGridAdapter;
        EasyPhotos.createAlbum((Activity) mcontext, true, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据，图片加载引擎
                .setFileProviderAuthority("com.zenrotor.user.fileprovider")
                .setCount(22)//参数说明：最大可选择数
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {

                        List<ImgItem> data = target.getData();
                        // 选中了已经存在的图片时提示并放弃本次添加
                        for (int i = 0; i < data.size(); i++) {
                            ImgItem imgItem = data.get(i);
                            for (int j = 0; j < photos.size(); j++) {
                                if (TextUtils.equals(photos.get(j).uri.toString(), imgItem.localImg)) {
                                    ToastUtils.showToast(mcontext, "图片重复");
                                    return;
                                }
                            }
                        }

                        for (int i = 0; i < photos.size(); i++) {
                            ImgItem imgItem = new ImgItem();
                            imgItem.localImg = photos.get(i).uri.toString();
                            // Each photo starts as UPLOADING; compressAndUploadImg and uploadImg
                            // later find it again by this localImg string.
                            imgItem.status = ImgItem.Status.UPLOADING;
                            compressAndUploadImg(photos.get(i).uri, target);
                            addImg(imgItem, target);
                        }
                        // The grid refreshes once for the whole batch, since addImg itself does
                        // not notify.
                        target.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }

                });

    }

    //压缩图片并上传至服务器
    private void compressAndUploadImg(final Uri uri, final ImgGridListAdapter adapter) {
        // The decode and save run on an io thread, and onNext and onError come back on the main
        // thread, where the grid can be changed.
        mSubs.add(Observable.just(uri)
                .concatMap(new Func1<Uri, Observable<String>>() {
                    @Override
                    public Observable<String> call(Uri uri) {
                        // Decodes the picked image through PicUtil from its file path; the numeric
                        // limits are passed through as given.
                        Bitmap bm = PicUtil.makeNormalBitmap(UriUtils.getPathByUri(mcontext, uri), 1024, 1024 * 1024);

                        // The timestamp in the name gives each save its own file in the publish
                        // image cache directory.
                        File pic = new File(CacheDirManager.getPublishImgCacheDir(mcontext).getAbsolutePath(), "publish_" + System.currentTimeMillis() + " .png");
                        String path = pic.getAbsolutePath();
                        boolean b = PicUtil.saveBitmap(path, bm, 100);
                        if (b) {
                            return Observable.just(path);
                        }
                        // A failed save emits null instead of an error, so onNext below handles it
                        // as a failure.
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mcontext, "操作失败，请重试");
                        onItemUploadFail(uri, adapter);
                    }

                    @Override
                    public void onNext(String path) {
                        // An empty or null path means the save failed, so the placeholder item is
                        // removed.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtils.showToast(mcontext, "操作失败，请重试");
                            onItemUploadFail(uri, adapter);
                        } else {
                            uploadImg(path, uri, adapter);
                        }
                    }
                }));
    }

    //图片上传失败需要删除相应的图片以及添加按钮
    private static void onItemUploadFail(Uri uri, ImgGridListAdapter adapter) {
        // Does the same cleanup as onDeleteImg, but finds the item by the URI that failed.
        final List<ImgItem> data = adapter.getData();

        for (int i = 0; i < data.size(); i++) {
            ImgItem item = data.get(i);
            if (TextUtils.equals(item.localImg, uri.toString())) {
                data.remove(i);
                break;
            }
        }

        // 再删除空占位图
        for (int i = 0; i < data.size(); i++) {
            ImgItem item = data.get(i);
            if (item.status == ImgItem.Status.NOT_SELECTED) {
                data.remove(i);
                break;
            }
        }

        if (data.size() < 6) {
            data.add(new ImgItem());
        }
        adapter.notifyDataSetChanged();
    }

    //上传图片时,判断权限
    private void getPermission(int mode) {
        // Runtime permission checks apply only from API 23; older versions go straight to image
        // selection.
        if (Build.VERSION.SDK_INT >= 23) {
            Activity activity = (Activity) mcontext;
            // checkSelfPermission returns 0 when granted and a negative value when denied, so a
            // sum other than 0 means at least one of the two permissions is missing.
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) + activity.checkSelfPermission(Manifest.permission.CAMERA) != 0) {
                // The mode value doubles as the permission request code.
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, mode);
            } else {
                // The quota is six minus the photos already present; with two photos, up to four
                // more may be chosen.
                PicUtil.selectImage((Activity) mcontext, 6 - getCurImgCount(), 0, false, mode);
            }
        } else {
            PicUtil.selectImage((Activity) mcontext, 6 - getCurImgCount(), 0, false, mode);
        }
    }

    //将上传的图片加入列表
    public static void addImg(ImgItem imgItem, ImgGridListAdapter adapter) {
        // The blank ImgItem placeholder is taken out first so the new photo goes before it.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).status == ImgItem.Status.NOT_SELECTED) {
                adapter.getData().remove(i);
                break;
            }
        }
        adapter.getData().add(imgItem);
        // The placeholder comes back only while there is room: [A, placeholder] becomes [A, B,
        // placeholder], but five photos plus a placeholder become six photos with no placeholder.
        if (adapter.getData().size() < 6) {
            adapter.getData().add(new ImgItem());
        }
    }


    //获取当前已选照片的数量
    public int getCurImgCount() {
        int count = 0;
        for (int i = 0; i < mImgGridAdapter.getData().size(); i++) {
            // Counts every non-placeholder item, so photos still uploading count too.
            if (mImgGridAdapter.getData().get(i).status != ImgItem.Status.NOT_SELECTED) {
                count += 1;
            }
        }
        return count;
    }

    //上传图片
    private void uploadImg(String path, final Uri uri, final ImgGridListAdapter adapter) {
        OkHttpUpUtil httpUtil = new OkHttpUpUtil();
        mImgUploadUtils.add(httpUtil);
        final File picFile = new File(path);
        String url = Constants.getHost() + "/client/file/upload";
        // No extra form fields are sent with the file.
        final HashMap<String, String> map = new HashMap<String, String>();
        httpUtil.postUpRequest(url, picFile, map, new OkHttpUpUtil.HttpUpListener() {
            @Override
            public void onFailure(Call call, Exception e) {
                ((Activity) mcontext).runOnUiThread(() -> {
                    ToastUtils.showToast(mcontext, "操作失败，请重试");
                    onItemUploadFail(uri, adapter);
                });
            }

            @Override
            public void onUpFile(long total, long current) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                String res = "";
                try {
                    // A non-success status is thrown and caught at once, leaving res empty.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            res = body.string();
                        }
                    } else {
                        throw new IOException("Unexpected code " + response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String imgName = "";
                String imgUrl = "";
                try {
                    // Empty or malformed JSON, or a missing data object, throws here and leaves
                    // imgUrl empty, which the UI step below treats as a failure; only fileUrl is
                    // used later.
                    JSONObject jsonObject = new JSONObject(res);
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    if (jsonData != null) {
                        imgUrl = jsonData.optString("fileUrl");
                        imgName = jsonData.optString("fileName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String picUrl = imgUrl;

                ((Activity) mcontext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(picUrl)) {
                            ToastUtils.showToast(mcontext, "操作失败，请重试");
                            onItemUploadFail(uri, adapter);
                            return;
                        }
                        List<ImgItem> data = adapter.getData();
                        // Every item whose localImg matches this URI is marked UPLOADED with the
                        // server URL, and getEvaluateImages reads that URL.
                        for (int i = 0; i < data.size(); i++) {
                            ImgItem item = data.get(i);
                            if (TextUtils.equals(item.localImg, uri.toString())) {
                                item.status = ImgItem.Status.UPLOADED;
                                item.uploadedImg = picUrl;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载条目布局
        View view = View.inflate(mcontext, R.layout.item_addevaluate, null);

        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once; the photo grid field is bound to the pic_grid id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView im_sho_cover;
        public TextView tv_shop_name;
        public RoundedImageView im_sho_img;
        public TextView tv_goods_name;
        public RatingBar rb_normal;
        private EditText et_evaluate;
        public AllShowGridView iv_add_img;
        public TextView tv_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            im_sho_cover = itemView.findViewById(R.id.im_sho_cover);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            im_sho_img = itemView.findViewById(R.id.im_sho_img);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            rb_normal = itemView.findViewById(R.id.rb_normal);
            et_evaluate = itemView.findViewById(R.id.et_evaluate);
            tv_count = itemView.findViewById(R.id.tv_count);
            iv_add_img=itemView.findViewById(R.id.pic_grid);
        }
    }

    /**
     * Callback for handing a finished evaluation result to the host.
     */
    public interface OnEvaluateResultReadyListener {
        void onEvaluateResultReady(EvaluateTemporaryVariablesResult result);
    }
}
