/*
 * Drives a three-slot panel that recommends users to pick from, with one randomly chosen user of
 * each of three types, and reports which user is selected. The constructor starts loading a user
 * list, from a local cache when one exists or else over the network, while it binds the views and
 * hides the panel. A reply comes in through the callback methods, which sort the users into three
 * static lists by type and post a message to a Handler. The Handler picks one random user per list
 * and shows the panel only when all three lists are non-empty. Clicks toggle a single checked
 * slot, and getUUid returns the id of the user in that slot, or null.
 */
package com.priveria.ui.community.askAndReplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.core.bitmap.FinalBitmap;
import com.rallara.super360.R;
import com.log.ActionEngine.DataEngine;
import com.renvatec.engine.protocol.memberSupermanList.MemberSupermanListRequest;
import com.renvatec.engine.protocol.memberSupermanList.MemberSupermanListResponse;
import com.renvatec.engine.util.DataCollection;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.priveria.baseView.AlwaysMarqueeTextView;
import com.priveria.baseView.RoundCornerImageView;
import com.priveria.entity.info.UserInfo;
import com.priveria.util.LocalFileUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the click listener for the three slots and as the callback for the network request it
 * starts itself.
 */
public class RecommandAskUser implements View.OnClickListener , NetDataCallBack
{
    /**
     * Static, so these lists are shared by every instance and outlive it; a later instance whose
     * reply has no list still sees users left here by an earlier one.
     */
    public static ArrayList<ReommandUser> mGameUsers = new ArrayList<RecommandAskUser.ReommandUser>();
    public static ArrayList<ReommandUser> mRootUsers = new ArrayList<RecommandAskUser.ReommandUser>();
    public static ArrayList<ReommandUser> mSuperUsers = new ArrayList<RecommandAskUser.ReommandUser>();

    private RelativeLayout mRecommandLayout;
    private RelativeLayout mRecommandLayout1;
    private RelativeLayout mRecommandLayout2;
    private RelativeLayout mRecommandLayout3;
    private ImageView mRecommandIcon1;
    private ImageView mRecommandIcon2;
    private ImageView mRecommandIcon3;
    private Activity mActivity;
    private FinalBitmap mFinalBitmap;
    /**
     * Checkbox images in slot order, so indexes 0, 1 and 2 here match the indexes setSelect
     * receives and the order of mShowDatas.
     */
    private ArrayList<ImageView> mCheckList = new ArrayList<ImageView>();
    /**
     * Index of the checked slot, 0 to 2, or -1 when none is checked; getUUid uses it as an index
     * into mShowDatas.
     */
    private int mSelectedNum = -1;

    /**
     * Created on the thread that builds this object, so view work in handleMessage runs on that
     * thread's looper wherever onResult is called from. A message sent on the cache path inside
     * the constructor waits in the queue until the constructor, and with it init, has finished.
     */
    protected Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Only msg.what values above zero reach here; onResult always sends 1, which fills the
            // three slots and then makes the panel visible, provided every source list holds a user.
            if(msg != null && msg.what >= 0 && msg.what > 0
                    && !mRootUsers.isEmpty() && !mSuperUsers.isEmpty() && !mGameUsers.isEmpty())
            {
                loadSuperData();
                show();
            }
        };
    };

    private ImageView mCheckUserImage1;
    private ImageView mCheckUserImage2;
    private ImageView mCheckUserImage3;

    /**
     * Users put on screen, appended by loadSuperData in slot order (root, then super, then game),
     * so index 0 is slot 1, index 1 is slot 2 and index 2 is slot 3.
     */
    public ArrayList<ReommandUser> mShowDatas = new ArrayList<RecommandAskUser.ReommandUser>();
    private RoundCornerImageView mHeadIcon1;
    private RoundCornerImageView mHeadIcon2;
    private RoundCornerImageView mHeadIcon3;
    private AlwaysMarqueeTextView mName1;
    private AlwaysMarqueeTextView mName2;
    private AlwaysMarqueeTextView mName3;

    /**
     * The request starts before init, yet even a cached reply only fills the slots through
     * mHandler later, so the views are bound before loadSuperData touches them.
     */
    public RecommandAskUser(Activity aActivity)
    {
        mActivity = aActivity;
        mFinalBitmap = FinalBitmap.create(aActivity);
        doRequestSuperList();
        init();
    }

    private void init()
    {
        setUpView();
        // The panel starts hidden; only handleMessage makes it visible, and only after all three
        // slots are filled.
        dismiss();
    }

    private void setUpView()
    {
        mRecommandLayout = (RelativeLayout) mActivity.findViewById(R.id.recommand_ask_layout);
        mRecommandLayout1 = (RelativeLayout) mActivity.findViewById(R.id.recommand_1);
        mRecommandLayout2 = (RelativeLayout) mActivity.findViewById(R.id.recommand_2);
        mRecommandLayout3 = (RelativeLayout) mActivity.findViewById(R.id.recommand_3);
        mRecommandLayout1.setOnClickListener(this);
        mRecommandLayout2.setOnClickListener(this);
        mRecommandLayout3.setOnClickListener(this);
        mRecommandIcon1 = (ImageView) mActivity.findViewById(R.id.recommand_icon_1);
        mRecommandIcon2 = (ImageView) mActivity.findViewById(R.id.recommand_icon_2);
        mRecommandIcon3 = (ImageView) mActivity.findViewById(R.id.recommand_icon_3);

        mCheckUserImage1 = (ImageView) mActivity.findViewById(R.id.super_num1_check);
        mCheckUserImage2 = (ImageView) mActivity.findViewById(R.id.super_num2_check);
        mCheckUserImage3 = (ImageView) mActivity.findViewById(R.id.super_num3_check);

        mHeadIcon1 = (RoundCornerImageView) mActivity.findViewById(R.id.header_icon_1);
        mHeadIcon2 = (RoundCornerImageView) mActivity.findViewById(R.id.header_icon_2);
        mHeadIcon3 = (RoundCornerImageView) mActivity.findViewById(R.id.header_icon_3);
        mName1 = (AlwaysMarqueeTextView) mActivity.findViewById(R.id.super_num1_name);
        mName2 = (AlwaysMarqueeTextView) mActivity.findViewById(R.id.super_num2_name);
        mName3 = (AlwaysMarqueeTextView) mActivity.findViewById(R.id.super_num3_name);

        mCheckList.add(mCheckUserImage1);
        mCheckList.add(mCheckUserImage2);
        mCheckList.add(mCheckUserImage3);
    }

    public void dismiss()
    {
        mRecommandLayout.setVisibility(View.GONE);
    }

    public void show()
    {
        mRecommandLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Gives null when no slot is checked, otherwise the id of the user in the checked slot; for
     * example mSelectedNum 2 returns the game user shown in slot 3.
     */
    public String getUUid()
    {
        return mSelectedNum != -1 ? mShowDatas.get(mSelectedNum).id : null;
    }

    /**
     * The call order fixes the order of mShowDatas that getUUid relies on: root user first, super
     * user second, game user third.
     */
    private void loadSuperData()
    {
        setRootUser2View();
        setSuperUser2View();
        setGmaeUser2View();
    }

    private void setGmaeUser2View()
    {
        // Picks a random game user for slot 3; the list must be non-empty, which handleMessage
        // checks before calling.
        ReommandUser aReommandUser = mGameUsers.get(getRandom(mGameUsers.size()));
        mShowDatas.add(aReommandUser);
        mName3.setText(aReommandUser.name);
        mFinalBitmap.display(mHeadIcon3, aReommandUser.headIcon);
    }

    private void setSuperUser2View()
    {
        // Same pattern as the other slots: a random super user for slot 2, drawn from a list
        // handleMessage has checked is non-empty.
        ReommandUser aReommandUser = mSuperUsers.get(getRandom(mSuperUsers.size()));
        mShowDatas.add(aReommandUser);
        mName2.setText(aReommandUser.name);
        mFinalBitmap.display(mHeadIcon2, aReommandUser.headIcon);
    }

    private void setRootUser2View()
    {
        // A random root user for slot 1, stored first in mShowDatas so it sits at index 0.
        ReommandUser aReommandUser = mRootUsers.get(getRandom(mRootUsers.size()));
        mShowDatas.add(aReommandUser);
        mName1.setText(aReommandUser.name);
        mFinalBitmap.display(mHeadIcon1, aReommandUser.headIcon);
    }

    /**
     * Returns a value from 0 to aSize - 1, for example 0 to 4 for a list of five; nextInt throws
     * for a size of zero, so callers pass the size of a non-empty list.
     */
    private int getRandom(int aSize)
    {
        Random aRandom = new Random();
        int aRandomInt = aRandom.nextInt(aSize);
        return aRandomInt;
    }

    @Override
    public void onClick(View arg0)
    {
        // Every click is logged under the same action code before the clicked slot is resolved.
        DataEngine.getInstance(mActivity).saveUserAction(3006);
        switch (arg0.getId())
        {
            case R.id.recommand_1:
                setSelect(0);

                break;
            case R.id.recommand_2:
                setSelect(1);
                break;
            case R.id.recommand_3:
                setSelect(2);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps at most one slot checked, and clicking the checked slot clears it. For example, with
     * mSelectedNum 1, setSelect(1) sets -1 and unchecks box 1, while setSelect(2) sets 2, checks
     * box 2 and unchecks boxes 0 and 1.
     */
    private void setSelect(int aSelect)
    {
        for (int i = 0; i < mCheckList.size(); i++)
        {
            if (i == aSelect)
            {
                // A second click on the slot that is already checked deselects it, so getUUid
                // returns null again.
                if (mSelectedNum == i)
                {
                    mSelectedNum = -1;
                    mCheckList.get(i).setImageResource(R.drawable.wjbd_checkbox_unchecked);

                }
                else
                {
                    mSelectedNum = aSelect;
                    mCheckList.get(i).setImageResource(R.drawable.wjbd_checkbox_checked);
                }
            }
            else
            {
                // All other boxes are reset on each call, whatever their state was before.
                mCheckList.get(i).setImageResource(R.drawable.wjbd_checkbox_unchecked);
            }
        }
    }

    /**
     * Holds one recommended user; its fields start as empty strings instead of null.
     */
    static class ReommandUser
    {
        public String name = "";
        public String id = "";
        public String headIcon = "";
    }

    /**
     * Replaces the super list with five fixed entries; clearing first means repeated calls do not
     * pile up duplicates.
     */
    static void setSuperUser()
    {
        mSuperUsers.clear();
        ReommandUser aReommandUser = new ReommandUser();
        aReommandUser.name = "SuperUser1";
        aReommandUser.id = "3327675";
        aReommandUser.headIcon = "http://images.example/Upload/attachments/month_201210/3327675/1350145115297.jpg";
        mSuperUsers.add(aReommandUser);

        ReommandUser aReommandUser1 = new ReommandUser();
        aReommandUser1.name = "SuperUser2";
        aReommandUser1.id = "2389056";
        aReommandUser1.headIcon = "http://images.example/Upload/ucenter/userface/20121123/2389056/1353672695005.jpg";
        mSuperUsers.add(aReommandUser1);

        ReommandUser aReommandUser2 = new ReommandUser();
        
        aReommandUser2.name = "SuperUser3";
        aReommandUser2.id = "2437500";
        aReommandUser2.headIcon = "http://images.example/Upload/ucenter/userface/20121115/2437500/1352939689967.jpg";
        mSuperUsers.add(aReommandUser2);

        ReommandUser aReommandUser3 = new ReommandUser();
        aReommandUser3.name = "SuperUser4";
        aReommandUser3.id = "4316";
        aReommandUser3.headIcon = "http://images.example/Upload/attachments/month_201208/4316/1343898336854.jpg";
        mSuperUsers.add(aReommandUser3);
         
        ReommandUser aReommandUser4 = new ReommandUser();
        aReommandUser4.name = "SuperUser5";
        aReommandUser4.id = "3909969";
        aReommandUser4.headIcon = "http://images.example/Upload/ucenter/userface/20130111/3909969/1357905426213.jpg";
        mSuperUsers.add(aReommandUser4);
    }

    /**
     * Replaces the root list with five fixed entries, clearing it first as setSuperUser does.
     */
    static void setRootUser()
    {
        mRootUsers.clear();
        ReommandUser aReommandUser = new ReommandUser();
        aReommandUser.name = "RootUser1";
        aReommandUser.id = "4147035";
        aReommandUser.headIcon = "http://images.example/Upload/ucenter/userface/20130201/4147035/1359659313596.jpg";
        mRootUsers.add(aReommandUser);

        ReommandUser aReommandUser1 = new ReommandUser();
        aReommandUser1.name = "RootUser2";
        aReommandUser1.id = "3472044";
        aReommandUser1.headIcon = "http://images.example/Upload/attachments/month_201210/20121029/3472044/1351448190134.jpg";
        mRootUsers.add(aReommandUser1);

        ReommandUser aReommandUser2 = new ReommandUser();
        aReommandUser2.name = "RootUser3";
        aReommandUser2.id = "2540695";
        aReommandUser2.headIcon = "http://images.example/Upload/ucenter/userface/20121124/2540695/1353732521803.jpg";
        mRootUsers.add(aReommandUser2);

        ReommandUser aReommandUser3 = new ReommandUser();
        aReommandUser3.name = "RootUser4";
        aReommandUser3.id = "3895734";
        aReommandUser3.headIcon = "http://images.example/Upload/ucenter/userface/20121119/3895734/1353334274294.jpg";
        mRootUsers.add(aReommandUser3);

        ReommandUser aReommandUser4 = new ReommandUser();
        aReommandUser4.name = "RootUser5";
        aReommandUser4.id = "4314441";
        aReommandUser4.headIcon = "http://images.example/Upload/attachments/month_201211/20121102/4314441/1351851965244.jpg";
        mRootUsers.add(aReommandUser4);
    }

    /**
     * Replaces the game list with three fixed entries, clearing it first.
     */
    static void setGameUser()
    {
        mGameUsers.clear();
        ReommandUser aReommandUser = new ReommandUser();
        aReommandUser.name = "GameUser1";
        aReommandUser.id = "15207";
        aReommandUser.headIcon = "http://images.example/Upload/ucenter/userface/20121122/15207/1353516352877.jpg";
        mGameUsers.add(aReommandUser);

        ReommandUser aReommandUser1 = new ReommandUser();
        aReommandUser1.name = "GameUser2";
        aReommandUser1.id = "4162";
        aReommandUser1.headIcon = "http://images.example/Upload/userface_uploads/day_0903/1346653795951.jpg";
        mGameUsers.add(aReommandUser1);

        ReommandUser aReommandUser2 = new ReommandUser();
        aReommandUser2.name = "GameUser3";
        aReommandUser2.id = "1820";
        aReommandUser2.headIcon = "http://images.example/Upload/ucenter/userface/20121121/1820/1353473099247.jpg";
        mGameUsers.add(aReommandUser2);
    }

    /**
     * The same response object is registered with the engine and used for the cache load, so both
     * paths hand a MemberSupermanListResponse to onResult. On the cache path onResult runs inside
     * this call; otherwise the reply arrives through the callback methods once the engine calls
     * them.
     */
    public void doRequestSuperList()
    {
        NetDataEngine mDataEngine = new NetDataEngine(this, mActivity);
        DataCollection mDataCollection = new DataCollection(mActivity);
        MemberSupermanListRequest request = new MemberSupermanListRequest(mDataCollection);
        request.setmUrl("http://app.example/priveria_android/androidbible");
        mDataEngine.setmRequest(request);

        MemberSupermanListResponse response = new MemberSupermanListResponse(mDataCollection);
        mDataEngine.setmResponse(response);
        try
        {
            // Use the cached list when available, otherwise fetch from the server
            if (response.loadCache(LocalFileUtil.CACHE_FILE_PATH, "BaoDianSuperman"))
            {
                onResult(response);
            }
            else
            {
                mDataEngine.connection();
            }
        }
        catch (Exception e)
        {
            // A failure is only printed and sends no message, so this request does not lead to the
            // panel being shown.
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored and post no message, so the panel stays hidden for this reply.
     */
    @Override
    public void onError(ResponseErrorInfo arg0)
    {

    }

    @Override
    public void onProtocolError(ResponseData arg0)
    {

    }

    @Override
    public void onResult(ResponseData arg0)
    {
        // Only this response type is read; any other type goes straight to sending the message.
        if (arg0 instanceof MemberSupermanListResponse)
        {
            MemberSupermanListResponse aResponseData = (MemberSupermanListResponse) arg0;
            ArrayList<UserInfo> mSupermanList = aResponseData.mSupermanList;
            if (mSupermanList != null)
            {
                setSupers(mSupermanList);
            }
        }
        // Sent whatever the reply held, including a null list; handleMessage then checks the
        // static lists, which may still hold earlier users.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * All three lists are emptied before refilling. If the reply has no users of some type, that
     * list stays empty and the panel is not filled or shown.
     */
    private void setSupers(ArrayList<UserInfo> supermanList)
    {
        mGameUsers.clear();
        mRootUsers.clear();
        mSuperUsers.clear();
        for (UserInfo user : supermanList)
        {
            ReommandUser aReommandUser = new ReommandUser();
            aReommandUser.headIcon = user.userface;
            aReommandUser.id = user.uuid;
            aReommandUser.name = user.nickname;
            // Type "1" goes to the root list shown in slot 1, type "2" to the game list in slot 3
            // and type "3" to the super list in slot 2; a user matching none of them is dropped.
            if ("1".endsWith(user.superType))
            {
                mRootUsers.add(aReommandUser);
            }
            else if ("2".endsWith(user.superType))
            {
                mGameUsers.add(aReommandUser);
            }
            else if ("3".endsWith(user.superType))
            {
                mSuperUsers.add(aReommandUser);
            }
        }
    }
}
