/*
 * Shows a bottom sheet of Item choices and reports the picked item through an Observable. show()
 * builds the dialog, sets its models, displays it and returns the container's observable. Choosing
 * an item emits it and completes the stream. Each row's text is colored by the item's checked
 * state.
 */
package cn.lansabex.tms_huozhu.view;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.lansabex.tms_huozhu.R;
import cn.lansabex.tms_huozhu.server.ObservableContainer;

import easier.window.Item;
import easier.window.dialog.bottom.SimpleChooseDialog;

import java.util.List;

import rx.Observable;

public class BottomChoice extends SimpleChooseDialog {
    protected final ObservableContainer<Item> mContainer = new ObservableContainer<>();

    public static Observable<Item> show(FragmentManager manager, List<Item> models){
        BottomChoice dialog = new BottomChoice();
        dialog.setModels(models);
        // With a null manager the dialog is never shown, but the observable is still returned.
        if(manager != null){
            dialog.show(manager, "");
        }
        return dialog.getObservable();
    }

    @Override
    protected void onItemViewBind(View view, Item model, int pos) {
        super.onItemViewBind(view, model, pos);
        TextView tvTxt = view.findViewById(R.id.text);
        if(model.isChecked()){
            tvTxt.setTextColor(getResources().getColor(R.color.colorPrimary));
        }else{
            tvTxt.setTextColor(getResources().getColor(R.color.color00));
        }
    }

    public Observable<Item> getObservable(){
        return mContainer.getObservable();
    }

    @Override
    protected void onItemChecked(Item model) {
        super.onItemChecked(model);
        // Emits the chosen item and then completes, so a subscriber receives the first choice and
        // then the end of the sequence.
        mContainer.getSubscriber().onNext(model);
        mContainer.getSubscriber().onCompleted();
    }
}
