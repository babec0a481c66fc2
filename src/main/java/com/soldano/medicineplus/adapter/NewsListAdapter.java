/*
 * Shows a news feed as one header row followed by one row for each entry of newsResult.ListNews.
 * Position 0 maps to NewFadeOutInfo, the recommended item, and every later position p maps to
 * ListNews entry p - 1, which is why getCount adds one. Two view types keep the list from handing
 * a header view to a normal row or the other way round. The header is filled only when it is first
 * inflated, together with its click handler that opens the news detail screen; normal rows get
 * title, date and small picture again on every call. The two BitmapUtils instances differ only in
 * their failure image, big for the header and small for the rows.
 */
package com.soldano.medicineplus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.soldano.medicineplus.R;
import com.soldano.medicineplus.controller.MainPageActivity;
import com.soldano.medicineplus.controller.NewsDetailActivity;
import com.soldano.medicineplus.networkservice.model.NewsResult;
import com.soldano.taco.mvvm.Route;
import com.soldano.taco.utils.DateParse;

import java.io.Serializable;

public class NewsListAdapter extends BaseAdapter
{
    private NewsResult newsResult;
    private LayoutInflater mInflater;
    private Context mContext;
    private BitmapUtils bitmapUtils;
    /**
     * Used only for the header picture, so its failure image is the large one.
     */
    private BitmapUtils recommendBitmapUtils;
    
    /**
     * These values are also the indices of the list's separate recycle pools, so they must stay
     * between 0 and getViewTypeCount() - 1.
     */
    private final int TYPE_RECOMMEND = 0;
    private final int TYPE_LIST = 1;
    
    public NewsListAdapter(Context context, NewsResult newsResult)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.newsResult = newsResult;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_small);
        
        recommendBitmapUtils = new BitmapUtils(context);
        recommendBitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img_big);
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the header, even when ListNews is empty and getCount is 1.
        if (position == 0)
        {
            return TYPE_RECOMMEND;
        }
        else
        {
            return TYPE_LIST;
        }
    }
    
    @Override
    public int getViewTypeCount()
    {
        // 返回view类型的种类总数
        return 2;
    }
    
    @Override
    public int getCount()
    {
        // One extra position for the header: with 5 news entries this returns 6.
        return newsResult.ListNews.size() + 1;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Position 0 gives the header object; position 3, for example, gives ListNews entry 2.
        if (position == 0)
        {
            return newsResult.NewFadeOutInfo;
        }
        else
        {
            return newsResult.ListNews.get(position - 1);
        }
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        
        CellHolder holder = null;
        CellHolderRecommend holderRecommend = null;
        int type = getItemViewType(position);
        if (convertView == null)
        {
            switch (type)
            {
                case TYPE_RECOMMEND:
                    // A header whose ItemID is 0 is replaced by an empty placeholder view with no
                    // tag, no content and no click handler.
                    if (position == 0 && newsResult.NewFadeOutInfo.ItemID == 0)
                    {
                        return new View(mContext);
                    }
                    holderRecommend = new CellHolderRecommend();
                    convertView = mInflater.inflate(R.layout.item_news_recommend, null);
                    
                    holderRecommend.recommendIv = (ImageView) convertView
                            .findViewById(R.id.politics_read_recommend_iv);
                    holderRecommend.recommendTv = (TextView) convertView
                            .findViewById(R.id.politics_read_recommend_tv);
                    
                    holderRecommend.recommendTv.setText(newsResult.NewFadeOutInfo.NewName);
                    // The listener reads NewFadeOutInfo.ItemID when clicked and passes it under
                    // the extra key ItemID.
                    holderRecommend.recommendIv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(mContext, NewsDetailActivity.class);
                            intent.putExtra("ItemID", newsResult.NewFadeOutInfo.ItemID);
                            // mContext must be a MainPageActivity, or this cast throws when the
                            // header is clicked.
                            Route.route().nextControllerWithIntent((MainPageActivity) mContext,
                                    NewsDetailActivity.class.getName(), Route.WITHOUT_RESULTCODE, intent);
                        }
                    });
                    recommendBitmapUtils.display(holderRecommend.recommendIv,
                            newsResult.NewFadeOutInfo.APPBigImgPath);
                    convertView.setTag(holderRecommend);
                    break;
                
                case TYPE_LIST:
                    holder = new CellHolder();
                    convertView = mInflater.inflate(R.layout.item_news_list, null);
                    holder.img = (ImageView) convertView.findViewById(R.id.item_img_iv);
                    holder.title = (TextView) convertView.findViewById(R.id.item_title_tv);
                    holder.date = (TextView) convertView.findViewById(R.id.item_date_tv);
                    holder.title.setText(newsResult.ListNews.get(position - 1).Title);
                    convertView.setTag(holder);
                    break;
            }
        }
        else
        {
            // Reused views come from the pool of their own type, so the tag always has the holder
            // class this cast expects.
            switch (type)
            {
                case TYPE_RECOMMEND:
                    holderRecommend = (CellHolderRecommend) convertView.getTag();
                    break;
                case TYPE_LIST:
                    holder = (CellHolder) convertView.getTag();
                    break;
            }
        }
        
        switch (type)
        {
            // The header is not refilled here, so a reused header keeps the text, picture and
            // listener set when it was inflated.
            case TYPE_RECOMMEND:
                break;
            case TYPE_LIST:
                holder = (CellHolder) convertView.getTag();
                // Every ### in the title becomes a double quote, so a###b### shows as a"b".
                holder.title.setText(newsResult.ListNews.get(position - 1).Title.replace("###","\""));
                String createTime = newsResult.ListNews.get(position - 1).CreateTime;
                // The first six and last seven characters of CreateTime are dropped and the rest
                // goes to DateParse.dateParse; for a 26-character value that is characters 6
                // through 18, and a value shorter than 13 characters makes substring throw.
                holder.date.setText(DateParse.dateParse(createTime.substring(6,
                        createTime.length() - 7)));
                bitmapUtils.display(holder.img, newsResult.ListNews.get(position - 1).APPSmallImgPath);
                break;
        }
        return convertView;
    }
    
    /**
     * Child views of one normal row, reused through the row's tag.
     */
    public static class CellHolder implements Serializable
    {
        ImageView img;
        TextView title;
        TextView content;
        TextView date;
    }
    
    /**
     * Child views of the header row; only recommendIv and recommendTv are filled by getView.
     */
    public static class CellHolderRecommend implements Serializable
    {
        ImageView recommendIv;
        TextView recommendTv;
        
        LinearLayout recommendImgLl;
        TextView recommendImgTv;
        ImageView recommendImg1Iv;
        ImageView recommendImg2Iv;
        ImageView recommendImg3Iv;
    }
    
}
