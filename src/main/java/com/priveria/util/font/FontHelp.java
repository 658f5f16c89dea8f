/*
 * Wraps a string in an HTML font tag whose color the user picks from a list dialog.
 * showChangeColorDialog stores the picked color, turns coloring on and then notifies the
 * FontChangeListener; addFontColor reads that shared state and either returns the text unchanged
 * or strips one outer font tag before wrapping it in the new color.
 */
package com.priveria.util.font;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.priveria.baseView.alertView.AlertListBuilder;

public class FontHelp
{
    Context mContext;
    
    FontChangeListener mListener;
    
    /**
     * Public and false until a color is picked; nothing in this class sets it back to false.
     */
    public boolean isChangeColor = false;
    
    String selectColor = "";
    
    /**
     * Index i here must match index i in COLORS, because the click handler picks the color by list
     * position.
     */
    final String[] COLOR_NAMES = new String[] { "红色", "蓝色", "黄色" };
    
    final String[] COLORS = new String[] { "red", "blue", "yellow" };
    
    public FontHelp( Context aContext, FontChangeListener aFontChangeListener )
    {
        mContext = aContext;
        mListener = aFontChangeListener;
    }
    
    public String addFontColor( String fromEdit )
    {
        if ( isChangeColor )
        {
            return doAddColor( fromEdit );
        }
        return fromEdit;
    }
    
    private String doAddColor( String fromEdit )
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append( "<font color=" );
        sb.append( selectColor );
        sb.append( ">" );
        // Stripping first makes recoloring replace the tag instead of nesting it: "<font
        // color=red>hi</font>" recolored blue becomes "<font color=blue>hi</font>".
        sb.append( removeOldColor( fromEdit ) );
        sb.append( "</font>" );
        return sb.toString();
    }
    
    private String removeOldColor( String fromEdit )
    {
        if ( fromEdit.startsWith( "<font color=" ) )
        {
            // The first '>' ends the opening tag and one trailing "</font>" (7 characters) is cut,
            // so "<font color=red>hi</font>" gives substring(16, 18), which is "hi".
            int aFristTag = fromEdit.indexOf( ">" );
            
            int endTg = fromEdit.length();
            if ( fromEdit.endsWith( "</font>" ) )
            {
                endTg -= 7;
            }
            
            // skip the closing '>' of the opening tag
            fromEdit = fromEdit.substring( aFristTag + 1, endTg );
        }
        return fromEdit;
    }
    
    public void showChangeColorDialog()
    {
        final AlertListBuilder aAlertList = new AlertListBuilder( mContext );
        aAlertList.setTitle( "设置" );
        
        aAlertList.setItems( COLOR_NAMES, new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int which,
                    long id )
            {
                aAlertList.dismiss();
                isChangeColor = true;
                selectColor = COLORS[ which ];
                if ( mListener != null )
                {
                    // State is set before this call, so a listener that calls addFontColor already
                    // gets the new color.
                    mListener.onChangeFont();
                }
            }
            
        } );
        
        aAlertList.setCancelButtonText( "取消" );
        aAlertList.setCancelButtonListener( new View.OnClickListener()
        {
            
            @Override
            public void onClick( View view )
            {
                aAlertList.dismiss();
            }
        } );
        
        aAlertList.show();
        
    }
    
    public interface FontChangeListener
    {
        void onChangeFont();
    }
}
