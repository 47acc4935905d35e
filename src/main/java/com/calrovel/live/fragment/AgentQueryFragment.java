/*
 * Lets subclasses define a query by its title, address and row format. onCreateView fills in the
 * title and posts the request, and the answer's text goes to show, which builds the rows with row
 * and sets a plain list adapter. Until rows arrive, or when none do, the list shows its empty
 * view.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.http.HttpBusinessCallback;
import com.galmeto.base.helper.UserInfoManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An agent's query page: posts the agent's uid and token, plus the "type" argument, to its address
 * and lists one line per record of the answer. An error answer shows the server's message.
 */
public abstract class AgentQueryFragment extends BaseFragment {
    private ListView listView;

    protected abstract String title();

    protected abstract String url();

    protected abstract String row(JSONObject record);

    /**
     * Subclasses read this too. With no arguments or no "type" key it is the empty string, which
     * is then posted as it is.
     */
    protected String type() {
        return getArguments() == null ? "" : getArguments().getString("type", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_query, container, false);
        ((TextView) view.findViewById(R.id.tv_query_title)).setText(title());
        listView = view.findViewById(R.id.lv_query);
        listView.setEmptyView(view.findViewById(R.id.tv_query_empty));
        HttpAction.getInstance().post(url(), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                // An answer that arrives after the view is gone is dropped, so show never touches
                // a detached list.
                if (jsonStr != null && getView() != null) {
                    show(jsonStr);
                }
            }
        }, "uid", UserInfoManager.INSTANCE.getUserIdtoString(), "token", UserInfoManager.INSTANCE.getToken(), "type", type());
        return view;
    }

    private void show(String jsonStr) {
        try {
            JSONObject answer = new JSONObject(jsonStr);
            // A missing code reads as 0 and so is treated as an error.
            if (answer.optInt("code") != 200) {
                Toast.makeText(getActivity(), answer.optString("message"), Toast.LENGTH_LONG).show();
                return;
            }
            // getJSONArray throws when data is absent or is not an array; the catch below then
            // leaves the list as it was.
            JSONArray records = answer.getJSONArray("data");
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                // getJSONObject throws on an entry that is not an object, which drops the whole
                // answer rather than one row.
                rows.add(row(records.getJSONObject(i)));
            }
            listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
