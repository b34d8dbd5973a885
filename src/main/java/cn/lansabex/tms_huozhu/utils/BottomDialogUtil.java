/*
 * Builds lists of selectable options (a CheckModel holding CheckItemModel entries) and shows them
 * in bottom-sheet dialogs that report the picked id and name through CallBack. The static
 * factories return a fresh option list on each call, some with one entry already checked, and two
 * of them fill the list from JSON assets. showBottomDialog draws any CheckModel as a flow of
 * chips, and the isChecked flags inside that model hold the selection that check, getModelName and
 * getCheckedModel also read or set. The company and handler dialogs use the isCheck flag on the
 * passed Company objects as their selection state.
 */
package cn.lansabex.tms_huozhu.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.lansabex.core.utils.NoDoubleClickListener;
import cn.lansabex.core.utils.ScreenUtils;
import cn.lansabex.core.utils.SharedPreferencesUtil;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.BottomSheetDialogCircle;
import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.model.Company;
import cn.lansabex.tms_huozhu.view.FlowLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomDialogUtil {
    /**
     * No entry starts checked, so confirming in showBottomDialog before tapping a chip only shows
     * the subtitle as a toast.
     */
    public static CheckModel MoneyComputeType(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("0","运单运费累计"));
        list.add(new CheckItemModel("1","运单平均分摊"));
        list.add(new CheckItemModel("2","运单重量分摊"));
        return new CheckModel("计算方式","请选择计算方式",list);
    }
    /**
     * The placeholder has an empty id and starts checked, so confirming without a tap returns id
     * "" instead of showing the toast.
     */
    public static CheckModel SendTypeModel(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("","请选择",true));
        list.add(new CheckItemModel("1","自提"));
        list.add(new CheckItemModel("2","送货"));
        return new CheckModel("提送类型","请选择提送类型",list);
    }

    /**
     * order picks which entry starts checked: order 1 checks id "2", and any value outside 0..3
     * leaves none checked.
     */
    public static CheckModel PaySettlementTypeModel(int order){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("1","现付",order==0));
        list.add(new CheckItemModel("2","到付",order==1));
        list.add(new CheckItemModel("3","回付",order==2));
        list.add(new CheckItemModel("4","月结",order==3));
        return new CheckModel("结算方式","请选择结算方式",list);
    }


    /**
     * The empty-id placeholder is not pre-checked here, so the confirm button still requires a
     * tap.
     */
    public static CheckModel CarrierType(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("","请选择"));
        list.add(new CheckItemModel("1","企业"));
        list.add(new CheckItemModel("0","个人"));
        return new CheckModel("承运商类型","请选择承运商类型",list);
    }

    /**
     * The first unit, id "1", starts checked.
     */
    public static CheckModel WeightTypeModel(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("1","吨",true));
        list.add(new CheckItemModel("2","方"));
        list.add(new CheckItemModel("3","件"));
        return new CheckModel("载重单位","请选择载重单位",list);
    }
    /**
     * Same placeholder pattern as SendTypeModel: an empty id, checked by default.
     */
    public static CheckModel BackRequireTypeModel(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("","请选择",true));
        list.add(new CheckItemModel("1","无需回单"));
        list.add(new CheckItemModel("2","原件回单"));
        list.add(new CheckItemModel("3","传真回单"));
        list.add(new CheckItemModel("4","电子拍照回单"));
        return new CheckModel("回单要求","请选择回单要求",list);
    }

    /**
     * These ids are passed back to the callback verbatim as the selected id.
     */
    public static CheckModel BusinessModel(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("1002996","干线普货运输"));
        list.add(new CheckItemModel("1003997","城市配送"));
        list.add(new CheckItemModel("1003998","农村配送"));
        list.add(new CheckItemModel("1002998","集装箱运输"));
        list.add(new CheckItemModel("1003999","其它"));
        return new CheckModel("业务类型","请选择业务类型",list);
    }

    /**
     * models is an empty list when mContext is null and null when the asset cannot be read.
     */
    public static CheckModel GoodsTypeModel(Context mContext){
        return new CheckModel("货物类型","请选择货物类型",getListBean(mContext));

    }
    /**
     * models is null when the asset cannot be read.
     */
    public static CheckModel VehicleTypeModel(Context mContext){
        return new CheckModel("车型","车型",getListVehicleBean(mContext));

    }

    // 从 assets 读取货物类型列表
    private static List<CheckItemModel> getListBean(Context mContext){
        // A null context yields an empty list rather than null.
        if (mContext == null) {
            return new ArrayList<>();
        }
        // Reads the whole asset into one buffer, decodes it as UTF-8 and parses it as a JSON
        // array. Gson then fills each CheckItemModel by field name, so isChecked stays false
        // unless the JSON supplies it.
        try (InputStream inputStream = mContext.getAssets().open("cargo.json")) {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            String json = new String(bytes, "utf8");
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            List<CheckItemModel> models = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                models.add(gson.fromJson(element, CheckItemModel.class));
            }
            // The names and ids lists feed only the two debug log lines and do not change the
            // returned list.
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                names.add(models.get(i).getName());
                ids.add("" + models.get(i).getId());
            }
            LogUtils.d("cargoType:" + new Gson().toJson(names));
            LogUtils.d("cargoType:" + new Gson().toJson(ids));
            return models;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 从 assets 读取车型列表
    private static List<CheckItemModel> getListVehicleBean(Context mContext){
        // Parses its asset the same way as getListBean but has no null check, so mContext must be
        // non-null.
        try (InputStream inputStream = mContext.getAssets().open("承运端车型.txt")) {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            String json = new String(bytes, "utf8");
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            Gson gson = new Gson();
            List<CheckItemModel> models = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                models.add(gson.fromJson(element, CheckItemModel.class));
            }
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                names.add(models.get(i).getName());
                ids.add("" + models.get(i).getId());
            }
            LogUtils.d("cargoType:" + new Gson().toJson(names));
            LogUtils.d("cargoType:" + new Gson().toJson(ids));
            return models;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lets the user switch company. It checks the company whose id equals the stored "company_id"
     * preference, lets taps move that check, and on OK calls back only when the choice differs
     * from the stored id. It changes the check flags on the caller's Company objects.
     */
    public static void showEntChangeDialog(Context context, List<Company> company, CallBack callBack){
        String company_id = (String) SharedPreferencesUtil.getData(context, "company_id", "");
        // Stops at the first match; if no id matches, no row starts checked. The stored id
        // defaults to "" when unset.
        for (int i = 0; i < company.size(); i++) {

            if (company_id.equals(company.get(i).getCompany_id())) {
                company.get(i).setCheck(true);
                break;
            }
        }
        BottomSheetDialogCircle mBottomSheetDialog = new BottomSheetDialogCircle(context);
        View contentView = View.inflate(context, R.layout.dialog_bottom_change_company, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler);
        // Fixes the list at 260 dp, converted to pixels, so the sheet does not grow with the
        // number of companies.
        recyclerView.getLayoutParams().height= ScreenUtils.dip2px(context,260);
        BaseQuickAdapter<Company,BaseViewHolder> adapter = new BaseQuickAdapter<Company, BaseViewHolder>(R.layout.item_change_company, company) {
            @Override
            protected void convert(final BaseViewHolder helper, final Company item) {
                ((TextView) helper.getView(R.id.tvCompany)).setText(item.getCompany_name());
                ImageView check = helper.getView(R.id.checkCompany);
                if (item.isCheck()) {
                    check.setImageResource(R.drawable.ic_rb_checked);

                } else {
                    check.setImageResource(R.drawable.ic_rb_login_false);
                }
                // The adapter data is the same list as company, so clearing every flag and then
                // checking this row leaves exactly one company checked for the OK handler to find.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < getData().size(); i++) {
                            getData().get(i).setCheck(false);
                        }
                        item.setCheck(true);
                        notifyDataSetChanged();
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

        contentView.findViewById(R.id.ok).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Takes the first checked company.
                Company check= null;
                for (int i = 0; i < company.size(); i++)
                    if(company.get(i).isCheck()){
                        check=company.get(i);
                        break;
                    }
                String company_id = (String) SharedPreferencesUtil.getData(context, "company_id", "");
                // With no selection, or with the already stored company selected, the dialog just
                // closes. Otherwise the dialog is handed to the callback without being dismissed
                // here, so the callback must close it.
                if (check==null||company_id.equals(check.getCompany_id())) {
                    mBottomSheetDialog.dismiss();
                }else {
                    callBack.checkedId(check.getCompany_id(), check.getCompany_name(), mBottomSheetDialog);
                }

            }
        });
        contentView.findViewById(R.id.up_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.setContentView(contentView);
        mBottomSheetDialog.show();
    }

    /**
     * 底部选择经办人
     */
    public static void showHandlerNameDialog(Context mContext, String name, String mobile, CallBack callBack) {
        // Company objects carry handler data here: company_id holds the mobile number and
        // company_name the name, as the matching and row bindings below show. The dialog cannot be
        // closed by swiping.
        View chooseDia = View.inflate(mContext, R.layout.dialog_bottom_handler, null);
        final BottomSheetDialogCircle dialogCircle = new BottomSheetDialogCircle(mContext);
        dialogCircle.setContentView(chooseDia);
        dialogCircle.setCanSwipeClose(false);
        dialogCircle.show();
        RecyclerView recyclerView = chooseDia.findViewById(R.id.bottomRecycler);

         // name and mobile must be non-null because equals is called on them for each handler.
         List<Company>    mHandlers = (Utils.getHandlerUser(mContext));
        // Stays 0 when nothing matches, so the list then opens scrolled to the top.
        int position=0;
        // 标记当前选中的经办人并记录其位置
        for (int i = 0; i < mHandlers.size(); i++) {
            if (mobile.equals(mHandlers.get(i).getCompany_id())
                    && name.equals(mHandlers.get(i).getCompany_name())) {
                mHandlers.get(i).setCheck(true);
                position=i;
                break;
            }
        }

        BaseQuickAdapter<Company, BaseViewHolder> adapter = new BaseQuickAdapter<Company, BaseViewHolder>(R.layout.dialog_bottom_choose_handler, mHandlers) {
            @Override
            protected void convert(final BaseViewHolder holder, final Company data) {
                holder.setText(R.id.carNum, data.getCompany_name());
                holder.setText(R.id.mobile, data.getCompany_id());
                // The checked row shows both texts in the primary color and a visible check mark.
                // Other rows use the plain text color with the mark hidden.
                if(data.isCheck()){
                    holder.setTextColor(R.id.carNum,mContext.getResources().getColor(R.color.colorPrimary));
                    holder.setTextColor(R.id.mobile,mContext.getResources().getColor(R.color.colorPrimary));
                    holder.getView(R.id.checked).setVisibility(View.VISIBLE);
                }else {
                    holder.setTextColor(R.id.carNum,mContext.getResources().getColor(R.color.color_101010));
                    holder.setTextColor(R.id.mobile,mContext.getResources().getColor(R.color.color_101010));
                    holder.getView(R.id.checked).setVisibility(View.GONE);
                }
                // A tap reports that row at once and closes the dialog, with no confirm step and
                // no change to the check flags.
                holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        callBack.checkedId(data.getCompany_id(),data.getCompany_name(),dialogCircle);
                        dialogCircle.dismiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        chooseDia.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCircle.dismiss();
            }
        });
            // Scrolls to the row found above. When the list is empty, it shows the empty view with
            // its add button hidden and its image set to a half-width constraint percentage.
            recyclerView.scrollToPosition(position);
            View emptyView = View.inflate(mContext, R.layout.empty_view_with_btn, null);
            emptyView.findViewById(R.id.bt_empty_add).setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) ((ImageView) emptyView.findViewById(R.id.iv_empty)).getLayoutParams()).matchConstraintPercentWidth = .5f;
            adapter.setEmptyView(emptyView);

    }

    /**
     * Shows any CheckModel as chips. The selection lives in the isChecked flags of
     * checkModel.models, so the same model opens with its last choice shown, and getCheckedModel
     * can read that choice after the dialog closes. Both title views receive subTitle.
     */
    public static void showBottomDialog(Context mContext,CheckModel checkModel,CallBack callBack){
        BottomSheetDialogCircle dialogCircle = new BottomSheetDialogCircle(mContext);
        View chooseDia = View.inflate(mContext, R.layout.dialog_bottom_choose, null);
        ((TextView) chooseDia.findViewById(R.id.tv_dialog_title)).setText(checkModel.subTitle);
        ((TextView) chooseDia.findViewById(R.id.tv_dialog_sub_title)).setText(checkModel.subTitle);
        RecyclerView recyclerView = chooseDia.findViewById(R.id.bottomRecycler);
        recyclerView.setLayoutManager(new FlowLayoutManager());
        // Adds the same space on all four sides of each chip, so neighbouring chips are spaced
        // twice that amount: 7 dp each gives 14 dp between them.
        class SpaceItemDecoration extends RecyclerView.ItemDecoration {
            private int space;
            public SpaceItemDecoration(int space) {
                this.space = space;
            }
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = space;
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        }
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(7)));
        recyclerView.setAdapter(new BaseQuickAdapter<CheckItemModel, BaseViewHolder>(R.layout.dialog_bottom_choose_item, checkModel.models) {
            @Override
            protected void convert(BaseViewHolder holder, CheckItemModel model) {
               TextView tv=(TextView) holder.getView(R.id.cityName);
               tv.setText(model.name);
               // A checked chip gets the filled background and white text. An unchecked chip gets
               // the outlined background and blue text.
               if(model.isChecked){
                   tv.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_checked);
                   tv.setTextColor(getContext().getResources().getColor(R.color.white));
               }else {
                   tv.setTextColor(Color.parseColor("#4588FF"));
                   tv.setBackgroundResource(R.drawable.bg_choose_bottom_dialog_unchecked);
               }
                // Single selection: a tap clears every flag and then checks this chip. Nothing is
                // reported until the confirm button is pressed.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i <getData().size(); i++)
                            getData().get(i).setChecked(false);
                        model.setChecked(true);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        dialogCircle.setContentView(chooseDia);
        dialogCircle.show();
        ((TextView) chooseDia.findViewById(R.id.tv_dialog_comfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first checked entry. With none checked, the subtitle prompt is shown
                // as a toast and the dialog stays open.
                CheckItemModel checkedModel=null;
                for (int i = 0; i < checkModel.models.size(); i++) {
                    if(checkModel.models.get(i).isChecked()){
                        checkedModel=checkModel.models.get(i);
                        break;
                    }
                }
                if(checkedModel==null){
                    ToastUtils.showShort(mContext,checkModel.subTitle);
                    return;
                }
                // The callback receives the dialog just before it is dismissed here.
                callBack.checkedId(checkedModel.id,checkedModel.name,dialogCircle);
                dialogCircle.dismiss();
            }
        });
        chooseDia.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCircle.dismiss();
            }
        });
    }




    /**
     * Receives the chosen id, its display name and the dialog. The company dialog relies on the
     * callback to dismiss the dialog.
     */
    public interface CallBack {
        void checkedId(String id, String name, BottomSheetDialog mBottomSheetDialog);
    }

    /**
     * Linear search by id that returns "" when nothing matches. Every model id must be non-null,
     * which also applies to JSON-loaded entries.
     */
    public static String getModelName(CheckModel checkModel,String id){
        for (int i = 0; i < checkModel.getModels().size(); i++) {
            if(checkModel.getModels().get(i).getId().equals(id)){
                return checkModel.getModels().get(i).getName();
            }
        }
        return "";
    }
    /**
     * Clears every flag, then checks each entry whose id or name equals obj. For example,
     * check(CarrierType(), "0") leaves only the id "0" entry checked, while obj "" checks the
     * empty-id placeholder. Duplicate ids or names can leave more than one entry checked.
     */
    public static void check(CheckModel checkModel,String obj){
        for (int i = 0; i < checkModel.getModels().size(); i++) {
            checkModel.getModels().get(i).setChecked(false);
            if(checkModel.getModels().get(i).getId().equals(obj)||
                    checkModel.getModels().get(i).getName().equals(obj)){
                checkModel.getModels().get(i).setChecked(true);
            }
        }
    }
    /**
     * Returns the first checked entry, or null when none is checked.
     */
    public static CheckItemModel getCheckedModel(List<CheckItemModel> models){
        for (int i = 0; i < models.size(); i++) {
            if(models.get(i).isChecked()){
                return models.get(i);
            }
        }
        return null;
    }


    /**
     * title and subTitle are display texts, and subTitle doubles as the toast when nothing is
     * chosen. models is a mutable list whose flags are the shared selection state.
     */
    public static class CheckModel implements Serializable {
        String title;
        String subTitle;
        List<CheckItemModel> models;

        public CheckModel(String title, String subTitle,List<CheckItemModel> models) {
            this.title = title;
            this.subTitle = subTitle;
            this.models = models;
        }

        public List<CheckItemModel> getModels() {
            return models;
        }
    }

    /**
     * The field names are also the JSON keys that Gson reads from the asset files. The
     * two-argument constructor leaves the entry unchecked.
     */
    public static class CheckItemModel implements Serializable {
        String id;
        String name;
        boolean isChecked;

        public CheckItemModel(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public CheckItemModel(String id, String name, boolean isChecked) {
            this.id = id;
            this.name = name;
            this.isChecked = isChecked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


    /**
     * The empty-id placeholder is listed first but not pre-checked, so a tap is required before
     * confirming.
     */
    public static CheckModel FenduanTypeModel(){
        List<CheckItemModel> list=new ArrayList<>();
        list.add(new CheckItemModel("","请选择"));
        list.add(new CheckItemModel("1","提货"));
        list.add(new CheckItemModel("2","提货到承运商"));
        list.add(new CheckItemModel("3","内部中转"));
        list.add(new CheckItemModel("4","直送"));
        list.add(new CheckItemModel("5","承运商直送"));
        list.add(new CheckItemModel("6","承运商中转"));
        return new CheckModel("分段类型","请选择分段类型",list);
    }
}
