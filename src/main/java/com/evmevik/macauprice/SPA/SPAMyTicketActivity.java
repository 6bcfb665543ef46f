/*
 * Lists saved files as named entries and shows one as an image when tapped. initData takes file
 * names from MediaHelper.getFileList, wraps each in an SPATicketBean with a numbered label, and
 * hands the list to SPATicketListFragment. That fragment calls back onListItemClick, which decodes
 * the file from the app's private "ticket" directory into an overlay ImageView. The overlay's
 * close button hides it, and the exit button finishes the activity.
 */
package com.evmevik.macauprice.SPA;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmetec.ui.R;
import com.evmevik.macauprice.util.MediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SPAMyTicketActivity extends FragmentActivity implements View.OnClickListener,SPATicketListFragment.OnListItemClickListener {


    private View exit_btn;
    private WebView main;

    private ListView list;

    private View ticket_view_container;

    public ArrayList<SPATicketBean> temp = new ArrayList<>();

    private SPATicketListFragment spaTicketListFragment;


    private ImageView ticketView;
    @Override
    protected void onResume() {
        super.onResume();

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spa_myticket_activity);

        exit_btn = this.findViewById(R.id.exit_btn);

        exit_btn.setOnClickListener(this);

        this.ticket_view_container = this.findViewById(R.id.ticket_view_container);
        this.ticketView = (ImageView)this.findViewById(R.id.ticket_view);

        View ticket_view_close_btn = this.findViewById(R.id.ticket_view_close_btn);
        ticket_view_close_btn.setOnClickListener(this);


        // The fragment is declared in the layout, so it exists and has its view once
        // setContentView has run; its listener must be set before a row can be tapped.
        this.spaTicketListFragment  = (SPATicketListFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_ticket_list);
        this.spaTicketListFragment.mListener = this;

        // Must follow the fragment lookup above, since initData passes its data to the fragment.
        this.initData();

    }



    private void initData(){

        String[] names = MediaHelper.getFileList(this,"");

        List<SPATicketBean> spaTicketBeans = new ArrayList<>();

        for (int i = 0 ; i < names.length ; i++) {

            SPATicketBean spaTicketBean = new SPATicketBean();

            // The label is a fixed prefix plus a 1-based index in file-list order, so the third
            // name returned gets the suffix 3; the label does not come from the file name.
            spaTicketBean.name = "\u62bd\u734e\u52b5"+String.valueOf( i+1 );
            // Only the bare name is stored; onListItemClick resolves it against the "ticket"
            // directory.
            spaTicketBean.path = names[i];

            spaTicketBeans.add( spaTicketBean );

        }

        this.spaTicketListFragment.reloadTicketByData(spaTicketBeans);



    }

    public void onClick(View v){

        if( v.getId() == R.id.exit_btn)
        {
            this.finish();
            return;
        }

        if(v.getId() == R.id.ticket_view_close_btn){

            // INVISIBLE hides the overlay but keeps its space in the layout.
            this.ticket_view_container.setVisibility( View.INVISIBLE );
            return;

        }

    }

    public void onListItemClick(SPATicketBean bean){

        ContextWrapper cw = new ContextWrapper(this);
        // getDir returns the app-private "ticket" directory and creates it if it is absent.
        File directory = cw.getDir("ticket", Context.MODE_PRIVATE);
        File mypath=new File(directory,bean.path);

        // If the file is gone, the tap does nothing and the overlay stays as it was.
        if (mypath.exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(mypath.getAbsolutePath());
            this.ticketView.setImageBitmap(bitmap);
            this.ticket_view_container.setVisibility(View.VISIBLE);
        }

    }

}
