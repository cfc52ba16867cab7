/*
 * Shows the products of one category as an orderable list. Each row lets the user step the
 * quantity through the product's set sizes, split it between paired sub products, put it in the
 * basket database or order it directly. onResume clears the application's product list and
 * requests the category from the network client. The list is built only when a registered receiver
 * gets a message of type 4. A direct order goes out through the network client, and a second
 * receiver reports its result. Receivers exist only between onResume and onStop. The shipping
 * address lives in one activity field, shared by the confirm dialog and the order builder.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row state lives in the adapter's item list, while product data is read by index from the
 * application object; a row's position in the list is the same as that product index.
 */
public class Activity_Product_Set extends myBaseActivity {
    private Menu m_Menu;
    /**
     * Kept so inner classes and dialogs can reach the activity as a context, and its methods,
     * without qualifying this.
     */
    private Activity_Product_Set m_pThis = null;
    private myApplication m_myApplication = null;
    private ListView m_list = null;
    /**
     * Stays null until the product list arrives; onResume uses that to decide whether to request
     * the list.
     */
    public AdapterProduct_Set m_adapter = null;
    private BroadCastReceiverProductList m_BroadcastReceiver = null;
    private BroadCastReceiverOrderResult m_BroadcastReceiverOrder = null;
    /**
     * Stays -1 when the intent has no extras and is sent to the product request as is.
     */
    private int m_nCategoryID = -1;
    /**
     * Shown when the product request is sent and cancelled at the end of LoadProdcut, so it covers
     * the time until the list arrives.
     */
    private ProgressDialog m_dlgLoading;
    /**
     * Address for direct orders. It starts from the parcel service info, can be replaced in the
     * order confirm dialog, and is tested for the Jeju place name when an order is built.
     */
    private String m_strShippingAddr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_set);

        // 액션바
        ActionBar mActionBar = getActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));

        m_pThis = this;
        m_myApplication = (myApplication) getApplicationContext();
        m_list = (ListView) findViewById(R.id.listViewProduct_set);
        // Only logs the tapped position; the row's buttons and fields carry all the ordering
        // behaviour.
        m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logout.d("BeautyShop", "Pos : " + position);
            }
        });


        // Cancelable, so the user can dismiss it if the product list never arrives.
        m_dlgLoading = new ProgressDialog(this);
        m_dlgLoading.setCancelable(true);
        m_dlgLoading.setTitle("로딩중...");

        // The caller passes the category under the key "Category_ID"; with no extras the default
        // -1 is kept.
        Bundle bd = getIntent().getExtras();
        if( bd != null ){
            m_nCategoryID = bd.getInt("Category_ID");
            Logout.d("BeautyShop", String.format("Activity_Product KEY_CATEGORY_ID : %s", m_nCategoryID));
        }

        // With no parcel service info the address stays empty, so the Jeju test fails and direct
        // orders get no parcel item.
        ParcelServiceInfo info = m_myApplication.GetParcelServiceInfo();
        if( info != null ){
            m_strShippingAddr = info.strAddr;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The basket item is shown here and its title is set to the current basket count; m_Menu
        // must be assigned before Update_Basket_Menu runs, because that method writes to it.
        getMenuInflater().inflate(R.menu.close, menu);
        m_Menu = menu;
        m_Menu.findItem(R.id.menu_basket).setVisible(true);
        invalidateOptionsMenu();
        Update_Basket_Menu();
        return true;
    }

    /**
     * Counts the rows the basket database returns and writes the count into the basket menu title,
     * e.g. 3 rows gives the title with (3). The cursor is closed right after counting. It needs
     * onCreateOptionsMenu to have run first, since it uses m_Menu.
     */
    public void Update_Basket_Menu() {
        Cursor cursor = m_myApplication.m_DBBasket.GetAllList();
        if (cursor != null) {
            String str = String.format("장바구니(%d)", cursor .getCount());
            cursor.close();
            m_Menu.findItem(R.id.menu_basket).setTitle(str);
        }
    }

    /**
     * Both items end the activity. Only the basket item also returns result code 100, which the
     * caller can use to open the basket.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        Intent intent;
        switch (mi.getItemId()) {
            case R.id.menu_basket: {
                intent = new Intent(this, BeautyShopActivity.class);
                setResult(100, intent);
                finish();
            }
            break;

            case R.id.menu_close: {
                finish();
            }
            break;
        }
        return true;
    }

    /**
     * Registers both receivers before sending the request, so the product list reply can be
     * received.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks match onStop, which unregisters and nulls both receivers, so each resume
        // registers exactly once. The permission argument limits senders to those holding
        // myApplication.RECEIVER_NOT_EXPORTED_PERMISSION.
        if( m_BroadcastReceiver == null ) {
            m_BroadcastReceiver = new BroadCastReceiverProductList(Activity_Product_Set.this);
            IntentFilter intentfilter = new IntentFilter("Login");
            registerReceiver(m_BroadcastReceiver, intentfilter, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
        if( m_BroadcastReceiverOrder == null ) {
            m_BroadcastReceiverOrder = new BroadCastReceiverOrderResult(Activity_Product_Set.this);
            IntentFilter intentfilterOrder = new IntentFilter("Order_Ack");
            registerReceiver(m_BroadcastReceiverOrder, intentfilterOrder, myApplication.RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }


        // Only the first resume fetches; later resumes, e.g. back from the detail screen, keep the
        // adapter and the row choices in it.
        if( m_adapter == null ) {
            m_dlgLoading.show();
            // The list is cleared before the request so LoadProdcut reads only products of this
            // category.
            m_myApplication.ClearProductList();
            m_myApplication.m_NetClient.SendRequestProduct_v6(m_nCategoryID, m_myApplication.GetLoginLevel());
        }

        Logout.d("BeautyShop", "onResume");
    }

    @Override
    protected void onStart() {
        Logout.d("BeautyShop", "onStart");
        super.onStart();
    }

    /**
     * Unregistering here pairs with the registration in onResume; nulling the fields lets the next
     * onResume register again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logout.d("BeautyShop", "onStop");
        if( m_BroadcastReceiver != null )
            unregisterReceiver(m_BroadcastReceiver);
        m_BroadcastReceiver = null;
        if( m_BroadcastReceiverOrder != null )
            unregisterReceiver(m_BroadcastReceiverOrder);
        m_BroadcastReceiverOrder = null;
    }

    /**
     * Called from the product list receiver. Builds a new adapter with one item per product index,
     * from 0 up to the application's product count. It stops early at the first index that returns
     * null.
     */
    private void LoadProdcut(){
        m_adapter = new AdapterProduct_Set(Activity_Product_Set.this);
        for( int i=0; i<m_myApplication.GetProductCount(); i++ ){
            Product_Info info = m_myApplication.GetProductInfoByIdx(i);
            if( info == null )
                break;

            Logout.d("BeautyShop", String.format("LoadProdcut - ID:%d, Name:%s, Desc:%s, Price:%d/%d/%d Box:%d,, factory:%d, shop:%d,consumer:%d Inventory:%d, Bundle:%d",
                    info.nID,
                    info.strName,
                    info.strDesc,
                    info.nPrice,
                    info.nPrice_2,
                    info.nPrice_3,
                    info.btBox,
                    info.nPrice_Factory,
                    info.nPrice_Shop,
                    info.nPrice_Consumer,
                    info.nInventory,
                    info.btParcelServiceBundle));
            // Only the index is stored; names and prices are always read again from the
            // application by this index.
            m_adapter.AddProductIdx(i);
        }

        m_list.setAdapter(m_adapter);
        m_list.setSelection(0);

        // Ends the loading dialog shown by onResume once the list is on screen.
        m_dlgLoading.cancel();
    }




    /**
     * Adapter for the product rows. Each product index keeps one item with the user's quantity,
     * price and sub product split, and getView restores rows from those items, because row views
     * are recycled. Button handlers find their row through view tags set in getView.
     */
    class AdapterProduct_Set extends BaseAdapter {
        /**
         * One entry per row position, in the same order as the product indexes added by
         * AddProductIdx.
         */
        private ArrayList<Adapter_Item_Data> m_arrItem = new ArrayList<Adapter_Item_Data>();
        private Activity_Product_Set activity;
        private LayoutInflater inflater = null;
        public ImageLoader imageLoader;
        private myApplication m_myApplication = null;
        /**
         * Assigned by CreateDiaglog, which builds a fresh dialog on each call.
         */
        private DlgInputCount m_dlgInputCount = null;

        /**
         * Asks for confirmation, then texts the manager's phone number about the product at the
         * button's OrderTag_Pos position.
         */
        private View.OnClickListener m_InquiryBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("문의하기");
                builder.setMessage("관리자에게 제품문의 문자를 발송하시겠습니까 ?" );
                builder.setPositiveButton("제품 문의 문자 발송",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The position is read from the tag when the dialog is confirmed,
                                // so it is the one getView last set on this (maybe recycled)
                                // button.
                                Integer nPos = (Integer) v.getTag(R.string.OrderTag_Pos);
                                Logout.d("BeautyShop", String.format("m_InquiryBtnClickListener - nPos : %d ", nPos));
                                Product_Info info = m_myApplication.GetProductInfoByIdx(nPos);

                                // The text is shop name and product name separated by a slash,
                                // then an inquiry line.
                                String strMsg = String.format( "%s/%s \r\n제품 문의 합니다.",
                                        m_myApplication.GetShopName(),
                                        info.strName);
                                __sendSMS(m_myApplication.GetManagerPhoneNumber(), strMsg);
                            }
                        });
                builder.setNegativeButton("취소", null);
                builder.show();
            }
        };
        /**
         * Basket button: adds the row's current choice to the basket without further confirmation.
         */
        private View.OnClickListener m_OrderBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                OnBasketOrder(v, true);
            }
        };
        /**
         * Direct order button: the confirm dialog gets this button, whose OrderTag_ViewHolder tag
         * leads back to the row, and the listener to run on OK.
         */
        private View.OnClickListener m_DirectOrderBtnClickListener =  new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Logout.d(String.format("1 ID : %d", v.getId()));

                DlgOrderConfirm dlgOrderConfirm = new DlgOrderConfirm(m_pThis, v, m_btnClick_DirectOrderConfirm);
                dlgOrderConfirm.show();
            }
        };
        /**
         * Run by the confirm dialog's OK with the row's direct order button as v, so OnBasketOrder
         * can still read the row's view holder.
         */
        private View.OnClickListener m_btnClick_DirectOrderConfirm = new View.OnClickListener(){
            @Override
            public void onClick(final View v) {
                OnBasketOrder(v, false);
            }
        };
        private View.OnClickListener m_EdtCountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        };

        /**
         * Inflater, image loader and application are taken from the activity once and reused for
         * all rows.
         */
        public AdapterProduct_Set(Activity a) {
            activity = (Activity_Product_Set) a;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(activity.getApplicationContext());
            m_myApplication = (myApplication)activity.getApplicationContext();
        }

        /**
         * New items start with zero count and prices; the first getView for the row fills them
         * through CalcCount.
         */
        public void AddProductIdx(int nIdx) {
            m_myApplication.GetProductInfoByIdx(nIdx);
            Adapter_Item_Data item = new Adapter_Item_Data();
            item.nIdx = nIdx;
            item.nPrice_Factory = 0;
            item.nPrice = 0;
            m_arrItem.add(item);
        }

        public int getCount() {
            return m_arrItem.size();
        }

        public Adapter_Item_Data getItem(int position) {
            return m_arrItem.get(position);
        }

        /**
         * Positions double as ids, since each row is keyed by product index.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Moves the row's quantity one step through the product's set sizes and sets the matching
         * set price. bMinus picks the direction. It reads the current count and price from the
         * row's text fields, writes the new values into the row item and the fields, and resets
         * the sub product split. Example with sets 5/10/20 priced 50,000/95,000/180,000: plus from
         * 5 gives 10 and 95,000; minus from 10 gives 5 and 50,000.
         */
        public void CalcCount(ViewHolder_Product_Set vh, int nPos, boolean bMinus ){
            Product_Info info = m_myApplication.GetProductInfoByIdx(nPos);

            // Only set sizes above zero count as steps, so a product with one or two sets has that
            // many steps; with none, the loop below never runs and nothing changes.
            ArrayList<Integer> listSetCount = new ArrayList<Integer>();
            if( info.nSet_1_Count > 0 ) listSetCount.add(info.nSet_1_Count);
            if( info.nSet_2_Count > 0 ) listSetCount.add(info.nSet_2_Count);
            if( info.nSet_3_Count > 0 ) listSetCount.add(info.nSet_3_Count);

            Integer[] arrSetCount = new Integer[listSetCount.size()];
            for( int i=0; i<listSetCount.size(); i++ ) {
                arrSetCount[i] = listSetCount.get(i);
            }

            // Prices line up with the set sizes by slot, so if a middle set size is 0 the later
            // sizes shift left while the prices do not.
            int[] arrSetPrice = new int[]{info.nPrice, info.nPrice_2, info.nPrice_3};
            boolean bMax = false;
            boolean bZero = false;
            CommaString cs = new CommaString();
            // Count and price come from the on screen fields, not the row item, so the step starts
            // from what the row shows; commas are removed from the price before parsing.
            int nCount = Integer.parseInt(vh.edtCount.getText().toString());
            int nPrice = Integer.parseInt(vh.edtPrice.getText().toString().replace(",",""));

            // The first set size that matches decides the step; a count that matches no set, is
            // not 0 and is not past the largest set leaves the row unchanged.
            for( int i=0; i<arrSetCount.length; i++ ) {
                if( nCount == 0 )
                    bZero = true;

                // Plus treats a count equal to the largest set as past it, so it grows; minus only
                // treats a larger count as past it, so from the largest set it steps down to the
                // previous set.
                if( !bMinus )
                    bMax = nCount >= arrSetCount[arrSetCount.length-1];
                else
                    bMax = nCount > arrSetCount[arrSetCount.length-1];

                // With 0, or past the largest set, the test holds at i = 0, so the first pass
                // acts.
                if ((nCount == arrSetCount[i]) || bZero == true || bMax == true) {
                    // nSel stays -1 at either end of the steps: minus from the first set or plus
                    // from the last set, so nothing changes there unless bMax applies.
                    int nSel = -1;
                    if( bMinus ) {
                        if( i > 0 ) nSel = i - 1;
                    } else {
                        if( i < arrSetCount.length-1 ) nSel = i + 1;
                    }
                    // A zero count always selects the first set; this is how a new row gets its
                    // first quantity.
                    if( bZero == true ) nSel = 0;
                    if( nSel >= 0 || bMax ) {
                        // Past the largest set the row grows or shrinks by whole largest sets.
                        // With largest set 20 at 180,000: plus from 20 gives 40 and 360,000, plus
                        // again gives 60 and 540,000; minus from 40 gives 20 and 180,000.
                        if( bMax ) nSel = arrSetCount.length-1;
                        int n = arrSetCount[nSel];
                        int nP = arrSetPrice[nSel];
                        if( bMax ) {
                            if( !bMinus ) {
                                n = nCount + n;
                                nP = nPrice + nP;
                            } else {
                                n = nCount - n;
                                nP = nPrice - nP;
                            }
                        }
                        Adapter_Item_Data item = getItem(nPos);
                        item.nCount = n;
                        item.nPrice = nP;
                        // Unit price by integer division, e.g. 95,000 for 10 gives 9,500; the
                        // count here is a set size or a sum of them, so it is above zero.
                        item.nPrice_Factory = item.nPrice/item.nCount;
                        // The split restarts with the whole quantity on sub product 1, and also on
                        // sub product 3 when the product has one; the user can split them again by
                        // tapping the fields.
                        item.nSubCount[0] = n;
                        item.nSubCount[1] = 0;
                        item.nSubCount[2] = info.nSubProduct_3_Idx>0?n:0;
                        item.nSubCount[3] = 0;

                        vh.edtCount.setText(String.format("%d",n));
                        vh.edtSubProduct_1.setText(String.format("%d",n));
                        vh.edtSubProduct_2.setText(String.format("%d",0));
                        vh.edtSubProduct_3.setText(String.format("%d", info.nSubProduct_3_Idx <= 0 ? 0 : n));
                        vh.edtSubProduct_4.setText(String.format("%d",0));

                        vh.edtPrice.setText(cs.LongToCommaString(item.nPrice));

                        String str = cs.LongToCommaString(item.nPrice_Factory);
                        vh.edtPrice_Factory_1.setText(str);
                        // The select count message toggle is turned off once a quantity has been
                        // chosen through the steps.
                        item.bToggle = false;
                        vh.txtSelectCountMsg.SetToggle(item.bToggle);
                    }
                    break;
                }
            }
        }

        /**
         * Binds a row: reuses or builds the view holder, tags the buttons with the position and
         * holder, applies the login level's visibility, and fills the fields from the product and
         * the row item. The first time a position is shown it also records the sub product indexes
         * and selects the first set.
         */
        public View getView(final int nPos, View convertView, ViewGroup parent) {

            final Product_Info info = m_myApplication.GetProductInfoByIdx(nPos);
            View vi = convertView;
            final ViewHolder_Product_Set vh;

            // New views get a holder kept in the view's tag; recycled views reuse it, so every
            // field set below must be set for each position.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.list_row_product_set, null);
                vh = new ViewHolder_Product_Set();
                vh.txtProduct = (TextView) vi.findViewById(R.id.list_row_product_txtProduct);
                vh.txtCode = (TextView) vi.findViewById(R.id.list_row_product_txtCode);
                vh.txtDesc = (TextView) vi.findViewById(R.id.list_row_product_txtDesc);
                vh.edtPrice_Factory_1 = (EditText) vi.findViewById(R.id.list_row_product_edtPrice_Factory_1);
                vh.txtPrice_Shop_1 = (TextView) vi.findViewById(R.id.list_row_product_txtPrice_Shop_1);
                vh.txtPrice_Consumer_1 = (TextView) vi.findViewById(R.id.list_row_product_txtPrice_Consumer_1);
                vh.thumb_image = (ImageView) vi.findViewById(R.id.list_row_product_list_image);
                vh.btnBasket = (Button)vi.findViewById(R.id.btnShoppingBasket_put);
                vh.btnDirectOrder = (Button)vi.findViewById(R.id.btnDirectOrder);
                vh.txtCountMinus = (TextView)vi.findViewById(R.id.list_row_product_txt_count_minus);
                vh.edtCount = (EditText) vi.findViewById(R.id.list_row_product_edt_count);
                vh.txtCountPlus = (TextView)vi.findViewById(R.id.list_row_product_txt_count_plus);
                vh.btnInquiry = (Button)vi.findViewById(R.id.list_row_product_btnInquiry);
                vh.btnDetail = (Button)vi.findViewById(R.id.list_row_product_btnDetailInfo);
                vh.txtSubProduct_1 = (TextView) vi.findViewById(R.id.list_row_product_txt_sub_product_1);
                vh.txtSubProduct_2 = (TextView) vi.findViewById(R.id.list_row_product_txt_sub_product_2);
                vh.txtSubProduct_3 = (TextView) vi.findViewById(R.id.list_row_product_txt_sub_product_3);
                vh.txtSubProduct_4 = (TextView) vi.findViewById(R.id.list_row_product_txt_sub_product_4);
                vh.edtSubProduct_1 = (EditText) vi.findViewById(R.id.list_row_product_edt_sub_product_1_count);
                vh.edtSubProduct_2 = (EditText) vi.findViewById(R.id.list_row_product_edt_sub_product_2_count);
                vh.edtSubProduct_3 = (EditText) vi.findViewById(R.id.list_row_product_edt_sub_product_3_count);
                vh.edtSubProduct_4 = (EditText) vi.findViewById(R.id.list_row_product_edt_sub_product_4_count);
                vh.edtPrice = (EditText) vi.findViewById(R.id.list_row_product_edtPrice);
                vh.txtSelectCountMsg = (myTextView)vi.findViewById(R.id.list_row_product_txt_select_count_msg);

                vi.setTag(vh);
                vh.layoutSubProduct3= (LinearLayout)vi.findViewById(R.id.list_row_product_layout_sub_product_3);
                vh.layoutSubProduct2= (LinearLayout)vi.findViewById(R.id.list_row_product_layout_sub_product_2);
                vh.layoutSubProduct4= (LinearLayout)vi.findViewById(R.id.list_row_product_layout_sub_product_4);
                vh.layoutSubProduct_3_4= (LinearLayout)vi.findViewById(R.id.list_row_product_layout_sub_product_3_4);

            } else {
                vh = (ViewHolder_Product_Set)vi.getTag();
            }

            // The position and holder tags are set on every bind, because a recycled view keeps
            // the tags of the row it showed before.
            vh.btnBasket.setTag(R.string.OrderTag_No, 1 );
            vh.btnBasket.setTag(R.string.OrderTag_Pos, nPos );
            vh.btnInquiry.setTag(R.string.OrderTag_Pos, nPos );
            vh.btnBasket.setTag(R.string.OrderTag_Box, 1);
            // Only the basket and direct order buttons carry the holder; OnBasketOrder and the
            // confirm dialog read it from there.
            vh.btnBasket.setTag(R.string.OrderTag_ViewHolder, vh);
            vh.btnDirectOrder.setTag(R.string.OrderTag_ViewHolder, vh);
            vh.btnBasket.setOnClickListener(m_OrderBtnClickListener);
            vh.btnDirectOrder.setOnClickListener(m_DirectOrderBtnClickListener);
            vh.btnInquiry.setOnClickListener(m_InquiryBtnClickListener);

            // Hide buttons and prices depending on the login level
            switch( m_myApplication.GetLoginLevel() ){
                // Levels 1 and 2 hide only the inquiry button; level 4 hides both order buttons
                // and all prices; level 0 hides every button. Any other level leaves visibility as
                // it is.
                case 1:
                {
                    vh.btnInquiry.setVisibility(View.GONE);
                }
                break;
                case 2:
                {
                    vh.btnInquiry.setVisibility(View.GONE);
                }
                break;
                case 4:
                {
                    vh.btnBasket.setVisibility(View.GONE);
                    vh.btnDirectOrder.setVisibility(View.GONE);

                    vh.edtPrice_Factory_1.setVisibility(View.GONE);
                    vh.txtPrice_Shop_1.setVisibility(View.GONE);
                    vh.txtPrice_Consumer_1.setVisibility(View.GONE);
                    vh.edtPrice.setVisibility(View.GONE);
                }
                break;
                case 0:
                {
                    vh.btnBasket.setVisibility(View.GONE);
                    vh.btnDirectOrder.setVisibility(View.GONE);
                    vh.btnInquiry.setVisibility(View.GONE);
                }
                break;
            }

            vh.txtProduct.setText(info.strName);
            vh.txtCode.setText("제품코드 : " + info.nCode);
            vh.txtDesc.setText(info.strDesc);

            CommaString cs = new CommaString();
            String str = cs.LongToCommaString(info.nPrice);

            str = cs.LongToCommaString(info.nPrice_Shop);
            vh.txtPrice_Shop_1.setText("미용실 가격 : " + str + " 원");
            // The strike-through flag is both set and cleared explicitly, because a recycled view
            // may still carry it from another product.
            if( info.btPrice_Shop_Cancel_Line == 1 ) {
                vh.txtPrice_Shop_1.setPaintFlags(vh.txtPrice_Shop_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                vh.txtPrice_Shop_1.setPaintFlags(vh.txtPrice_Shop_1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            str = cs.LongToCommaString(info.nPrice_Consumer);
            vh.txtPrice_Consumer_1.setText("소비자 가격 : " + str + " 원");

            vh.btnBasket.setText("장바구니에 담기");
            vh.btnBasket.setTag(R.string.OrderTag_Box, 0);

            vh.btnDirectOrder.setText("바로 구매");

            // Shown values come from the row item, so quantities and splits survive scrolling.
            Adapter_Item_Data item = getItem(nPos);
            str = cs.LongToCommaString(item.nPrice_Factory);
            vh.edtPrice_Factory_1.setText(str);

            vh.edtCount.setText(Integer.toString(item.nCount));

            vh.edtSubProduct_1.setText(Integer.toString(item.nSubCount[0]));
            vh.edtSubProduct_2.setText(Integer.toString(item.nSubCount[1]));
            vh.edtSubProduct_3.setText(Integer.toString(item.nSubCount[2]));
            vh.edtSubProduct_4.setText(Integer.toString(item.nSubCount[3]));

            vh.edtPrice.setText(cs.LongToCommaString(item.nPrice));

            vh.txtSubProduct_1.setText(info.strSubProduct_1_Name);
            vh.txtSubProduct_2.setText(info.strSubProduct_2_Name);
            vh.txtSubProduct_3.setText(info.strSubProduct_3_Name);
            vh.txtSubProduct_4.setText(info.strSubProduct_4_Name);

            // The factory price field shows the unit price and is not editable by touch.
            vh.edtPrice_Factory_1.setOnTouchListener(null);
            vh.edtPrice_Factory_1.setFocusableInTouchMode(false);

            // Sub product sections are hidden when the product has no index for them; the 3/4
            // block hides only when both indexes are 0.
            vh.layoutSubProduct2.setVisibility(info.nSubProduct_2_Idx==0?View.GONE:View.VISIBLE);
            vh.layoutSubProduct3.setVisibility(info.nSubProduct_3_Idx==0?View.GONE:View.VISIBLE);
            vh.layoutSubProduct4.setVisibility(info.nSubProduct_4_Idx==0?View.GONE:View.VISIBLE);
            vh.layoutSubProduct_3_4.setVisibility((info.nSubProduct_3_Idx==0&&info.nSubProduct_4_Idx==0)?View.GONE:View.VISIBLE);

            vh.txtSelectCountMsg.SetToggle(item.bToggle);

            // image
            imageLoader.DisplayImage(info.strImgFile, true, vh.thumb_image, 1, false);

            // First display: remember the sub products and select the first set count
            if( !item.bInit ){
                // bInit keeps this to the first bind, so scrolling back later does not reset the
                // quantity the user chose.
                item.bInit = true;
                item.nSubProductIdx[0] = info.nSubProduct_1_Idx;
                item.nSubProductIdx[1] = info.nSubProduct_2_Idx;
                item.nSubProductIdx[2] = info.nSubProduct_3_Idx;
                item.nSubProductIdx[3] = info.nSubProduct_4_Idx;

                // Run as minus on a count of 0, which selects the first set size, e.g. 5 at its
                // set price.
                CalcCount(vh, nPos, true);
            }

            // Kept in finals so the touch listeners and their dialogs below can reach this row's
            // fields.
            final EditText edtCount = vh.edtCount;
            final EditText[] edtSubProduct = new EditText[]{vh.edtSubProduct_1,vh.edtSubProduct_2,vh.edtSubProduct_3,vh.edtSubProduct_4};

            // The image and detail button both open the product detail screen with the product id
            // and name.
            vh.thumb_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Product_Info info = m_myApplication.GetProductInfoByIdx(nPos);
                    Intent intent = new Intent(activity, Activity_Product_Detail.class);
                    intent.putExtra("Product_ID", info.nID);
                    intent.putExtra("Product", info.strName);
                    activity.startActivity(intent);
                }
            });

            vh.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Product_Info info = m_myApplication.GetProductInfoByIdx(nPos);
                    Intent intent = new Intent(activity, Activity_Product_Detail.class);
                    intent.putExtra("Product_ID", info.nID);
                    intent.putExtra("Product", info.strName);
                    activity.startActivity(intent);
                }
            });

            // Minus and plus step the quantity through CalcCount with this row's holder and
            // position.
            vh.txtCountMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    CalcCount(vh, nPos, true);
                }
            });
            vh.txtCountPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    CalcCount(vh, nPos, false);
                }
            });

            // 1
            vh.edtSubProduct_1.setOnTouchListener(new View.OnTouchListener() {
                // Tapping sub product 1 offers counts 1 to the total; the pick goes to sub product
                // 1 and the rest to sub product 2. With a total of 10, picking 3 gives 3 and 7.
                // Returning false lets the touch reach the field as usual.
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        Adapter_Item_Data item = getItem(nPos);
                        // Without a second sub product there is nothing to split with, so no
                        // choice list opens.
                        if( item.nSubProductIdx[1] == 0 )
                            return false;

                        // A total of 0 would leave the list empty, so the user is told to choose a
                        // base quantity first.
                        int nCount = Integer.parseInt(edtCount.getText().toString());
                        if( nCount == 0 ) {
                            DlgMessageBox dlgMessageBox = new DlgMessageBox();
                            dlgMessageBox.ShowMessageBox(Activity_Product_Set.this, "주문", "기본 수량을 먼저 선택하세요.");
                            return false;
                        }
                        String[] strCount = new String[nCount];
                        for( int k=0; k<nCount; k++ ){
                            strCount[k] = String.format("%d", k+1);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Set.this);
                        builder.setItems(strCount, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                int nSel = Integer.parseInt(strCount[index]);
                                edtSubProduct[0].setText(String.format("%d",nSel));
                                edtSubProduct[1].setText(String.format("%d",nCount-nSel));
                                item.nSubCount[0] = nSel;
                                item.nSubCount[1] = nCount-nSel;
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    }
                    return false;
                }
            });

            // 2
            vh.edtSubProduct_2.setOnTouchListener(new View.OnTouchListener() {
                // Sub product 2 mirrors sub product 1: the pick goes to 2 and the rest to 1, e.g.
                // total 10, pick 4 gives 6 and 4.
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        int nCount = Integer.parseInt(edtCount.getText().toString());
                        if( nCount == 0 ) {
                            DlgMessageBox dlgMessageBox = new DlgMessageBox();
                            dlgMessageBox.ShowMessageBox(Activity_Product_Set.this, "주문", "기본 수량을 먼저 선택하세요.");
                            return false;
                        }
                        String[] strCount = new String[nCount];
                        for( int k=0; k<nCount; k++ ){
                            strCount[k] = String.format("%d", k+1);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Set.this);
                        builder.setItems(strCount, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                // The picked label is parsed back to a number; label k + 1 sits at
                                // index k, so nSel is index plus one.
                                int nSel = Integer.parseInt(strCount[index]);
                                edtSubProduct[1].setText(String.format("%d",nSel));
                                edtSubProduct[0].setText(String.format("%d",nCount-nSel));
                                Adapter_Item_Data item = getItem(nPos);
                                item.nSubCount[0] = nCount-nSel;
                                item.nSubCount[1] = nSel;
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    }
                    return false;
                }
            });

            // 3
            vh.edtSubProduct_3.setOnTouchListener(new View.OnTouchListener() {
                // Sub products 3 and 4 form the second pair: the pick goes to 3 and the rest to 4.
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        int nCount = Integer.parseInt(edtCount.getText().toString());
                        if( nCount == 0 ) {
                            DlgMessageBox dlgMessageBox = new DlgMessageBox();
                            dlgMessageBox.ShowMessageBox(Activity_Product_Set.this, "주문", "기본 수량을 먼저 선택하세요.");
                            return false;
                        }
                        String[] strCount = new String[nCount];
                        for( int k=0; k<nCount; k++ ){
                            strCount[k] = String.format("%d", k+1);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Set.this);
                        builder.setItems(strCount, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                int nSel = Integer.parseInt(strCount[index]);
                                edtSubProduct[2].setText(String.format("%d",nSel));
                                edtSubProduct[3].setText(String.format("%d",nCount-nSel));
                                Adapter_Item_Data item = getItem(nPos);
                                item.nSubCount[2] = nSel;
                                item.nSubCount[3] = nCount-nSel;
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    }
                    return false;
                }
            });

            // 4
            vh.edtSubProduct_4.setOnTouchListener(new View.OnTouchListener() {
                // Sub product 4 mirrors 3: the pick goes to 4 and the rest to 3.
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        int nCount = Integer.parseInt(edtCount.getText().toString());
                        if( nCount == 0 ) {
                            DlgMessageBox dlgMessageBox = new DlgMessageBox();
                            dlgMessageBox.ShowMessageBox(Activity_Product_Set.this, "주문", "기본 수량을 먼저 선택하세요.");
                            return false;
                        }
                        String[] strCount = new String[nCount];
                        for( int k=0; k<nCount; k++ ){
                            strCount[k] = String.format("%d", k+1);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Product_Set.this);
                        builder.setItems(strCount, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int index) {
                                // The item is updated along with the fields, so the split survives
                                // a later rebind of the row.
                                int nSel = Integer.parseInt(strCount[index]);
                                edtSubProduct[3].setText(String.format("%d",nSel));
                                edtSubProduct[2].setText(String.format("%d",nCount-nSel));
                                Adapter_Item_Data item = getItem(nPos);
                                item.nSubCount[2] = nCount-nSel;
                                item.nSubCount[3] = nSel;
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertdialog = builder.create();
                        alertdialog.show();
                    }
                    return false;
                }
            });

            // The same view is returned whether built or recycled; all listeners were replaced for
            // this position above.
            return vi;
        }

        private void __sendSMS(String strPhoneNumber, String strMsg) {
            Utils.SendSMS(activity, strPhoneNumber, strMsg);
        }

        /**
         * Puts the row's choice in the basket (bType true) or sends it as an order (bType false).
         * v must carry the OrderTag_ViewHolder tag, which is true for the basket and direct order
         * buttons. Counts and price are read from the row's fields. A direct order's result
         * arrives later through the Order_Ack receiver.
         */
        private void OnBasketOrder( final View v, boolean bType ){

            final ViewHolder_Product_Set vh = (ViewHolder_Product_Set)v.getTag(R.string.OrderTag_ViewHolder);
            // The position is taken from the basket button's tag, since only that button carries
            // OrderTag_Pos.
            Integer nPos = (Integer) vh.btnBasket.getTag(R.string.OrderTag_Pos);
            Logout.d("BeautyShop", String.format("m_OrderBtnClickListener - nPos : %d,  nNo : %d, Box : %d ",
                    nPos, (Integer) vh.btnBasket.getTag(R.string.OrderTag_No), (Integer) vh.btnBasket.getTag(R.string.OrderTag_Box)));

            Product_Info info = m_myApplication.GetProductInfoByIdx(nPos);

            // A product with zero inventory is refused before any count is read.
            if( info.nInventory == 0 ){
                DlgMessageBox dlgMessageBox = new DlgMessageBox();
                dlgMessageBox.ShowMessageBox(activity, "주문하기", "선택하신 제품은 현재 판매하지 않습니다.");
                return;
            }
            int[] arrSubCount = new int[4];
            int nCount = Integer.parseInt(vh.edtCount.getText().toString());
            arrSubCount[0] = Integer.parseInt(vh.edtSubProduct_1.getText().toString());
            arrSubCount[1] = Integer.parseInt(vh.edtSubProduct_2.getText().toString());
            arrSubCount[2] = Integer.parseInt(vh.edtSubProduct_3.getText().toString());
            arrSubCount[3] = Integer.parseInt(vh.edtSubProduct_4.getText().toString());

            // The price field holds a comma formatted number, so commas are removed before
            // parsing.
            int nPrice = Integer.parseInt(vh.edtPrice.getText().toString().replace(",",""));
            // A zero base quantity is refused for both basket and direct order.
            if( nCount == 0 ) {
                DlgMessageBox dlgMessageBox = new DlgMessageBox();
                dlgMessageBox.ShowMessageBox(Activity_Product_Set.this, "주문", "기본 수량을 먼저 선택하세요.");
                return;
            }

            if( bType == true ){ // 장바구니
                long nRes = 0;
                String strResultMsg = "";
                // The shared product info is changed in place: its box flag is forced to 0 before
                // the insert.
                info.btBox = (byte) 0;
                // The row's total price is stored with the other set prices, the four sub product
                // indexes with their split counts and names, and the three set sizes. A result of
                // 0 or more counts as success.
                if( (nRes = m_myApplication.m_DBBasket.insert(info.nID, nCount, info.strName, nPrice , info.nPrice_2, info.nPrice_3,
                        info.btBox, info.btParcelServiceBundle,
                        info.nSubProduct_1_Idx, arrSubCount[0],
                        info.nSubProduct_2_Idx, arrSubCount[1],
                        info.nSubProduct_3_Idx, arrSubCount[2],
                        info.nSubProduct_4_Idx, arrSubCount[3],
                        info.strSubProduct_1_Name, info.strSubProduct_2_Name, info.strSubProduct_3_Name, info.strSubProduct_4_Name,
                        info.nSet_1_Count, info.nSet_2_Count, info.nSet_3_Count, 1) ) >= 0 ){
                    // On success the menu title is refreshed, so the basket count includes the new
                    // row.
                    strResultMsg = "장바구니에 담겼습니다.\r\n\r\n위에 장바구니를 누르시면 \r\n\r\n주문 확인 하실수있습니다.";
                    Update_Basket_Menu();
                }
                else {
                    strResultMsg = "장바구니 담기에 실패했습니다.";
                }
                // Passing false shows a plain message box instead of the dialog with a go to
                // basket choice.
                ShowBasketResultMessage(strResultMsg, false);
            } else { // 직접 구매
                // Shipping to Jeju adds the parcel service product to the order, when its info is known
                boolean bParcelService = m_strShippingAddr.contains("제주") && m_myApplication.GetParcelServiceInfo() != null;
                // An address containing the Jeju place name adds a second item, but only when the
                // parcel service info exists.
                ORDER_ITEM_V4[] orderItem = new ORDER_ITEM_V4[bParcelService?2:1];
                orderItem[0] = new ORDER_ITEM_V4();
                // Product id, count and sub product indexes are cast to the order item's short and
                // byte fields.
                orderItem[0].sProductID = (short) info.nID;
                orderItem[0].btCount = (byte) nCount;
                orderItem[0].btOption = (byte) 0;

                orderItem[0].sSubProduct_1_Idx = (short)info.nSubProduct_1_Idx;
                orderItem[0].btSubProduct_1_count = (byte)arrSubCount[0];
                orderItem[0].sSubProduct_2_Idx = (short)info.nSubProduct_2_Idx;
                orderItem[0].btSubProduct_2_count = (byte)arrSubCount[1];
                orderItem[0].sSubProduct_3_Idx = (short)info.nSubProduct_3_Idx;
                orderItem[0].btSubProduct_3_count = (byte)arrSubCount[2];
                orderItem[0].sSubProduct_4_Idx = (short)info.nSubProduct_4_Idx;
                orderItem[0].btSubProduct_4_count = (byte)arrSubCount[3];

                // The parcel item is the parcel service product with count 1 and no sub products.
                if( bParcelService ){
                    ParcelServiceInfo parcelinfo = m_myApplication.GetParcelServiceInfo();
                    orderItem[1] = new ORDER_ITEM_V4();
                    orderItem[1].sProductID = (short) parcelinfo.nProductIdx;
                    orderItem[1].btCount = (byte) 1;
                    orderItem[1].btOption = (byte) 0;
                }
                // The order carries the login shop, both group indexes, the area index and the
                // current shipping address, which the confirm dialog may have changed.
                m_myApplication.m_NetClient.SendOrderProduct_V4(m_myApplication.GetLoginShopIdx(), m_myApplication.GetLoginGroup_1_Idx(), m_myApplication.GetLoginGroup_2_Idx(),
                        m_myApplication.GetLoginAreaIdx(), m_strShippingAddr, orderItem );
            }

        }

        /**
         * Builds the quantity entry dialog for one product: the spinner offers 1 to 10 when nBox
         * is 0 and 4 to 10 otherwise, and the price label follows the choice. Both buttons run
         * closeAction, which has to tell OK and cancel apart.
         */
        private Dialog CreateDiaglog(View.OnClickListener closeAction, int nProductID, String strProductName, int nPrice, int nBox) {

            m_dlgInputCount = new DlgInputCount(activity);
            m_dlgInputCount.setContentView(R.layout.dlg_input_product_count);
            m_dlgInputCount.setTitle("제품 수량을 입력하세요");
            m_dlgInputCount.SetValue(nProductID, strProductName, nPrice);

            final TextView txtProduct = (TextView) m_dlgInputCount.findViewById(R.id.dlg_input_count_txtProduct);
            final Button btnOK = (Button) m_dlgInputCount.findViewById(R.id.dlg_notification_btnOk);
            final Button btnCancel = (Button) m_dlgInputCount.findViewById(R.id.btnCancel);
            final TextView txtPrice = (TextView) m_dlgInputCount.findViewById(R.id.dlg_input_count_txtPrice);

            btnOK.setText("확 인");
            btnOK.setOnClickListener(closeAction);
            btnCancel.setOnClickListener(closeAction);

            btnOK.setBackgroundResource(R.drawable.com_corner_round);
            btnCancel.setBackgroundResource(R.drawable.com_corner_round);

            txtProduct.setText(strProductName);

            String[] arrCount = nBox == 0 ? new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"} : new String[]{"4", "5", "6", "7", "8", "9", "10"};

            final Spinner spinner = (Spinner) m_dlgInputCount.findViewById(R.id.dlg_input_count_spinner);
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    activity, android.R.layout.simple_spinner_item, arrCount);
            spinner.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setSelection(0);
            CommaString cs = new CommaString();
            // The first label is (nBox + 1) times the price, e.g. nBox 0 and price 12,000 gives
            // 12,000; selecting a count replaces it.
            txtPrice.setText(cs.LongToCommaString((nBox+1)*nPrice) + " 원");
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Logout.d("BeautyShop", "onItemSelected : " + position);
                    String selCount = (String) spinner.getSelectedItem();
                    // Unit price times the picked count, e.g. 12,000 and "3" gives 36,000,
                    // computed as long before formatting.
                    long nPrice2 = nPrice * Integer.parseInt(selCount);
                    CommaString cs = new CommaString();
                    txtPrice.setText(cs.LongToCommaString(nPrice2) + " 원");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            return m_dlgInputCount;
        }

        /**
         * false shows only a simple message box; true also refreshes the basket menu and offers
         * continue shopping or go to basket.
         */
        private void ShowBasketResultMessage( String strResultMsg, Boolean bMsgBox){
            if( bMsgBox == false ){
                DlgMessageBox dlgMessageBox = new DlgMessageBox();
                dlgMessageBox.ShowMessageBox(activity, "장바구니", strResultMsg);
                return;
            }

            activity.Update_Basket_Menu();

            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(activity);
            alert_confirm.setTitle("장바구니").setMessage(strResultMsg)
                    .setPositiveButton("계속 쇼핑", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("장바구니 바로가기", new DialogInterface.OnClickListener() {
                        // Going to the basket returns result code 100 and finishes, the same as
                        // the menu's basket item.
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, BeautyShopActivity.class);
                            activity.setResult(100, intent);
                            activity.finish();
                        }
                    });

            alert_confirm.show();
        }

        /**
         * Confirm dialog for a direct order. It copies the row's name, counts, sub products, price
         * and section visibility from the holder tagged on the button, and shows the shipping
         * address, which the user can change. OK runs the given listener with the original row
         * button.
         */
        class DlgOrderConfirm extends Dialog {
            private TextView m_txtShipAddr;
            private View m_SelView;
            /**
             * Inside the anonymous listeners this means the listener, so the dialog keeps its own
             * reference to dismiss itself.
             */
            private DlgOrderConfirm m_thisDlgOrderConfirm = this;
            private View.OnClickListener m_btnOK;
            public DlgOrderConfirm(@NonNull Context context, View v, View.OnClickListener okClick) {
                super(context);
                m_SelView = v;
                m_btnOK = okClick;

                setContentView(R.layout.dlg_order_confirm);
                setTitle("바로 구매");

                EditText edtProductName = (EditText) findViewById(R.id.edt_product_name);
                EditText edtCount = (EditText) findViewById(R.id.edt_count);
                TextView txtSub_1 = (TextView) findViewById(R.id.txt_sub_product_1);
                TextView txtSub_2 = (TextView) findViewById(R.id.txt_sub_product_2);
                TextView txtSub_3 = (TextView) findViewById(R.id.txt_sub_product_3);
                TextView txtSub_4 = (TextView) findViewById(R.id.txt_sub_product_4);
                EditText edtSub_1 = (EditText) findViewById(R.id.edt_sub_product_1_count);
                EditText edtSub_2 = (EditText) findViewById(R.id.edt_sub_product_2_count);
                EditText edtSub_3 = (EditText) findViewById(R.id.edt_sub_product_3_count);
                EditText edtSub_4 = (EditText) findViewById(R.id.edt_sub_product_4_count);
                EditText edtPrice = (EditText) findViewById(R.id.edtPrice);
                m_txtShipAddr = (TextView) findViewById(R.id.txtAddr);
                LinearLayout layoutSubProduct_2 = (LinearLayout) findViewById(R.id.layout_sub_product_2);
                LinearLayout layoutSubProduct_3 = (LinearLayout) findViewById(R.id.layout_sub_product_3);
                LinearLayout layoutSubProduct_4 = (LinearLayout) findViewById(R.id.layout_sub_product_4);
                LinearLayout layoutSubProduct_3_4 = (LinearLayout) findViewById(R.id.layout_sub_product_3_4);

                // Read from the button's tag, so the dialog shows what the row showed when it was
                // opened.
                ViewHolder_Product_Set vh = (ViewHolder_Product_Set) m_SelView.getTag(R.string.OrderTag_ViewHolder);

                edtProductName.setText(vh.txtProduct.getText().toString());
                edtCount.setText(vh.edtCount.getText().toString());
                txtSub_1.setText(vh.txtSubProduct_1.getText().toString());
                txtSub_2.setText(vh.txtSubProduct_2.getText().toString());
                txtSub_3.setText(vh.txtSubProduct_3.getText().toString());
                txtSub_4.setText(vh.txtSubProduct_4.getText().toString());
                edtSub_1.setText(vh.edtSubProduct_1.getText().toString());
                edtSub_2.setText(vh.edtSubProduct_2.getText().toString());
                edtSub_3.setText(vh.edtSubProduct_3.getText().toString());
                edtSub_4.setText(vh.edtSubProduct_4.getText().toString());
                edtPrice.setText(vh.edtPrice.getText().toString());

                // The address shown is the activity field, shared by every order from this screen.
                m_txtShipAddr.setText(m_strShippingAddr);

                // Sub product sections match the row's visibility, so hidden sub products stay
                // hidden here.
                layoutSubProduct_2.setVisibility(vh.layoutSubProduct2.getVisibility());
                layoutSubProduct_3.setVisibility(vh.layoutSubProduct3.getVisibility());
                layoutSubProduct_4.setVisibility(vh.layoutSubProduct4.getVisibility());
                layoutSubProduct_3_4.setVisibility(vh.layoutSubProduct_3_4.getVisibility());

                final Button btnOk = (Button) findViewById(R.id.btnOK);
                final Button btnCancel = (Button) findViewById(R.id.btnCancel);
                final Button btnShipAddr = (Button) findViewById(R.id.btnShippingAddr);
                // The listener gets m_SelView, not the OK button, because OnBasketOrder reads the
                // row's holder from the view it is given.
                btnOk.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        m_btnOK.onClick(m_SelView);
                        m_thisDlgOrderConfirm.dismiss();
                    }
                });
                btnCancel.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        m_thisDlgOrderConfirm.dismiss();
                    }
                });

                // Opens the address dialog; its callback changes the activity's address, not just
                // this dialog's label.
                btnShipAddr.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Dlg_Select_Addr dlgSelectAddr = new Dlg_Select_Addr(m_pThis, "배송지를 입력해주세요", m_SetAddr);
                        dlgSelectAddr.show();
                    }
                });
            }

            /**
             * The new address is applied on the UI thread, since it changes a view and may be
             * delivered from elsewhere. It replaces m_strShippingAddr, which the Jeju test and
             * later orders then use.
             */
            Callback_Set_Addr m_SetAddr = new Callback_Set_Addr(){
                @Override
                public void SetAddr(String strText) {
                    m_pThis.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_strShippingAddr = strText;
                            Logout.d("BeautyShop", String.format("Addr:%s", m_strShippingAddr));
                            m_txtShipAddr.setText(m_strShippingAddr);
                        }
                    });
                }
            };


        }

        /**
         * Dialog holding the product id, name and price it was opened for, set through SetValue
         * after construction.
         */
        class DlgInputCount extends Dialog {
            private int m_nID;
            private String m_strName;
            private int m_nPrice;

            public DlgInputCount(Context context) {
                super(context);
            }

            public void SetValue(int nID, String strName, int nPrice){
                m_nID = nID;
                m_strName = strName;
                m_nPrice = nPrice;
            }
            public int GetID() {
                return m_nID;
            }
            public String GetName() {
                return m_strName;
            }
            public int GetPrice() {
                return m_nPrice;
            }
        }

    }

    /**
     * Per-row choice for one product index, kept for the adapter's lifetime so recycled views can
     * be refilled.
     */
    class Adapter_Item_Data{
        /**
         * Index into the application's product list, equal to the row's position.
         */
        int nIdx;
        /**
         * Set on first bind; until then the row has no quantity and CalcCount has not run.
         */
        boolean bInit = false;
        /**
         * Unit price: total price divided by count, e.g. 95,000 for 10 gives 9,500.
         */
        int nPrice_Factory = 0;
        int nPrice = 0;
        /**
         * Total base quantity; after CalcCount it is a set size or a multiple of the largest.
         */
        int nCount = 0;
        /**
         * Split of the quantity over sub products 1 to 4; slots 0 and 1 share the quantity, as do
         * slots 2 and 3.
         */
        int[] nSubCount = new int[]{0,0,0,0};
        /**
         * Sub product indexes copied from the product on first bind; a 0 in slot 1 stops sub
         * product 1 from opening its choice list.
         */
        int[] nSubProductIdx = new int[]{0,0,0,0};
        /**
         * Starts true and is set false by CalcCount; getView passes it to the select count
         * message.
         */
        boolean bToggle = true;
    }

    /**
     * View references for one row, built once per inflated view and stored in its tag; the basket
     * and direct order buttons also carry it so handlers and the confirm dialog can reach the row.
     */
    class ViewHolder_Product_Set {
        TextView txtProduct;
        TextView txtCode;
        TextView txtDesc;
        EditText edtPrice_Factory_1;
        TextView txtPrice_Shop_1;
        TextView txtPrice_Consumer_1;
        ImageView thumb_image;
        Button btnBasket;
        Button btnDirectOrder;
        Button btnDetail;
        Button btnInquiry;
        TextView txtCountMinus;
        EditText edtCount;
        TextView txtCountPlus;
        TextView txtSubProduct_1;
        TextView txtSubProduct_2;
        TextView txtSubProduct_3;
        TextView txtSubProduct_4;
        EditText edtSubProduct_1;
        EditText edtSubProduct_2;
        EditText edtSubProduct_3;
        EditText edtSubProduct_4;
        EditText edtPrice;
        myTextView txtSelectCountMsg;
        LinearLayout layoutSubProduct2;
        LinearLayout layoutSubProduct3;
        LinearLayout layoutSubProduct4;
        LinearLayout layoutSubProduct_3_4;
    }

    /**
     * Listens for the "Login" action and acts only on message type 4, which builds the list from
     * the loaded products.
     */
    class BroadCastReceiverProductList extends BroadcastReceiver {

        Context m_context;

        public BroadCastReceiverProductList(Context ctx) {
            m_context = ctx;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int nType = extras.getInt("MsgType");
            Logout.d("BeautyShop", String.format("BroadCastReceiverProductList - Type:%d", nType));
            switch(nType) {
                // Type 4 builds the adapter from the products loaded into the application, which
                // also closes the loading dialog.
                case 4: {
                    LoadProdcut();
                }
                break;
            }
        }

    }

    /**
     * Handles "Order_Ack" and shows whether the direct order went through.
     */
    class BroadCastReceiverOrderResult extends  BroadcastReceiver {
        private Activity_Product_Set m_This;
        public BroadCastReceiverOrderResult(Activity_Product_Set This) {
            m_This = This;
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            int nResult = extras.getInt("Result");

            String strMsg = "";
            // Only result 1 counts as success; any other value shows the failure text.
            if( nResult == 1 ) {
                strMsg = "주문이 성공적으로 접수되었습니다.";
            }else{
                strMsg = "주문 접수가 실패했습니다.";
            }
            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Activity_Product_Set.this);
            alert_confirm.setTitle("바로 구매").setMessage(strMsg)
                    .setPositiveButton("확 인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // After a success, OK returns result code 101 and closes the screen;
                            // after a failure the screen stays open.
                            if( nResult == 1 ) {
                                Intent intent = new Intent(m_This, BeautyShopActivity.class);
                                m_This.setResult(101, intent);
                                m_This.finish();
                            }
                        }
                    });

            alert_confirm.show();
        }
    }



}
