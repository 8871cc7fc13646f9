/*
 * Fragment page that lists the lawyer's finished orders. It inflates its layout, links the list to
 * its empty-state view, and passes the request for PAY_FINISH orders to CommonProfile.
 */
package qiya.tech.dada.lawyer.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.conversation.PayStatusEnum;

/**
 * The lawyer's finished orders, loaded and bound by CommonProfile.
 */
public class YiWanchengFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yiwancheng_fragment, container, false);
        ListView order_list = view.findViewById(R.id.order_list);
        // The empty view shows whenever the list has no rows, including before the response
        // arrives.
        order_list.setEmptyView(view.findViewById(R.id.tv_emtp));
        // Runs on every onCreateView, so recreating the view reloads the orders.
        CommonProfile.requestMyOrdersByStatus(getActivity(), order_list, PayStatusEnum.PAY_FINISH.getValue());
        return view;
    }
}
