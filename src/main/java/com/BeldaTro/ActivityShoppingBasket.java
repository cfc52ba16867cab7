/*
 * Shows one product from the launching intent's extras: its name, description, price and inventory
 * text, plus an image loaded by ImageLoader from the "Img" value. The put button just closes the
 * screen. A static field points to the newest instance, and onDestroy clears it.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityShoppingBasket extends myBaseActivity implements View.OnClickListener {
    
	private Button 			btnPut;
	
	private ImageLoader 	imageLoader;
	
	/**
	 * This static field holds whichever instance was created most recently, until it is destroyed.
	 */
	public static ActivityShoppingBasket 	m_pThis = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_pThis = this;
			
		//	강제 방향
		this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_shopping_basket);
		
		ActionBar actionBar = this.getActionBar();
		    
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg_color)));
		
	    btnPut = (Button) findViewById(R.id.btnShoppingBasket_put);
	    btnPut.setOnClickListener(this);
	    
	    // These labels are shown only when there are no extras; with extras, each one is replaced
	    // by getString, which gives null for a missing key.
	    String strProduct = "제품 : ";
	    String strDesc = "설명 : ";
	    String strPrice = "가격 : ";
	    String strInventrory = "재고 : ";
	    
	    // With no extras the image path stays empty, and that empty path is what reaches
	    // DisplayImage.
	    String strImg = "";
	    
		Bundle bundle = this.getIntent().getExtras();  
 
        if(bundle != null)
        {
        	String strProductID = bundle.getString("Product_ID");

        	strProduct = bundle.getString("Product");
        	strDesc = bundle.getString("Desc");
        	strPrice = bundle.getString("Price");
        	strInventrory = bundle.getString("Inventory");
        	
        	strImg = bundle.getString("Img");
        	
        	Logout.d("Beaty", "strProductID : "+strProductID);
        	Logout.d("Beaty", "strProduct : "+strProduct);
    		Logout.d("Beaty", "strDesc : "+strDesc);
    		Logout.d("Beaty", "strPrice : "+strPrice);
    		Logout.d("Beaty", "strInventrory : "+strInventrory);
    	    
    		Logout.d("Beaty", "strImg : "+strImg);
        
        }

        TextView txtProduct = (TextView) findViewById(R.id.list_row_product_txtProduct);
        txtProduct.setText(strProduct);
        
        TextView txtDesc = (TextView) findViewById(R.id.list_row_product_txtDesc);
        txtDesc.setText(strDesc);
        
        TextView txtPrice = (TextView) findViewById(R.id.list_row_product_txtPrice);
        txtPrice.setText(strPrice);
        
        TextView txtInventory = (TextView) findViewById(R.id.list_row_product_txtInventory);
        txtInventory.setText(strInventrory);
        
        ImageView img = (ImageView) findViewById(R.id.list_row_product_list_image);
        	
		imageLoader = new ImageLoader(getApplicationContext());
		
		imageLoader.DisplayImage(strImg, true, img, 1, false);
		
	}
	
	@Override
	public void onClick(View v) {

		// Only the put button has this listener, so any click closes the screen.
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points to this instance, so destroying an older
		// instance does not clear a newer one.
		if (m_pThis == this) {
			m_pThis = null;
		}
		super.onDestroy();
	}

}
