/*
 * Shows a post's images as swipeable pages, one page per URL in the list. Each page loads its URL
 * into a zoomable WebView and also loads the same URL into a background ImageView through Glide.
 * On a load error the WebView shows a fixed HTML error page. Pages are views inflated in
 * instantiateItem, and isViewFromObject and destroyItem rely on that returned view being the key
 * object.
 */
package traveldestination.evonative.com.traveldestination.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import traveldestination.evonative.com.traveldestination.Constants.Constants;
import traveldestination.evonative.com.traveldestination.R;

public class PostDetailPagerAdapter extends PagerAdapter
{

    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Image URLs in page order; the page count equals this list's size, so an empty list shows no
     * pages.
     */
    private List<String> postImages;

    public PostDetailPagerAdapter(Context context, List<String> postImages) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.postImages = postImages;
    }

    @Override
    public int getCount()
    {
        return postImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The object is the view returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // Inflated with attachToRoot false; the page is added to the container explicitly further
        // down.
        View itemView = mLayoutInflater.inflate(R.layout.post_detail_pager_item, container, false);

        WebView imageView = (WebView) itemView.findViewById(R.id.imageView);
        final ImageView backgroundImageView = (ImageView) itemView.findViewById(R.id.imageViewBackGround);

        // Wide viewport with overview mode zooms the page out to fit the image to the view width,
        // and built-in zoom controls let the user pinch in again.
        imageView.getSettings().setBuiltInZoomControls(true);
        imageView.getSettings().setJavaScriptEnabled(false);
        imageView.getSettings().setLoadWithOverviewMode(true);
        imageView.getSettings().setUseWideViewPort(true);
        imageView.loadUrl(postImages.get(position));
        imageView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a load error the failed content is replaced with the constant error page,
                // rendered as UTF-8 HTML.
                view.loadData(Constants.HTML_ERROR_PAGE, "text/html; charset=utf-8", "UTF-8");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        if (mContext != null) {
            // The same URL goes into the background image, with the plane GIF as the thumbnail
            // until the real image arrives.
            Glide.with(mContext.getApplicationContext())
                    .load(postImages.get(position))
                    .thumbnail(Glide.with(mContext).load(R.drawable.plane_gif))
                    .crossFade()
                    .dontAnimate()
                    .into(backgroundImageView);
            container.addView(itemView);

        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The cast assumes the item layout's root is a RelativeLayout; any other root type makes
        // this throw ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
