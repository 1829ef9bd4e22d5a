/*
 * Lists audio items and radio programmes in a RecyclerView. The view type is chosen by the item's
 * class, and pageType picks between the media and radio row layouts for audio. Taps on audio rows
 * open the clip's URL in an external audio player through an ACTION_VIEW intent. Item types other
 * than Audio and Programma are delegated to TCCRecyclerViewAdapter.
 */
package com.tcc.android.common.media;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tcc.android.common.TCCRecyclerViewAdapter;
import com.tcc.android.common.TCCViewHolder;
import com.tcc.android.common.Util;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.media.data.Audio;
import com.tcc.android.common.media.items.AudioItem;
import com.tcc.android.common.radio.Programma;
import com.tcc.android.tmw.R;

import java.util.List;

public class AudioAdapter extends TCCRecyclerViewAdapter implements TCCViewHolder.TCCViewHolderOnItemClick {
	/**
	 * Defaults to media layouts and is only replaced through the two-argument constructor.
	 */
	public String pageType = PAGINA_MEDIA;
	public static final String PAGINA_MEDIA = "media";
	public static final String PAGINA_RADIO = "radio";

	public AudioAdapter() {

	}

	public AudioAdapter(List<TCCData> audios, String pageType) {
		super(audios);
		this.pageType = pageType;
	}

	@Override
	public int isDividerVisible(int position){
		// On radio pages, dividers start from position 2. For example, position 2 returns 1, while
		// positions 0 and 1 return 0. Media pages get 0 everywhere.
		if (pageType.equals(PAGINA_RADIO)){
			if (position > 1)
				return 1;
		}
		return 0;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// The view types come from getItemViewType: 0 is Audio and 1 is Programma. Only audio rows
		// get this adapter as their click listener, so taps on programme rows reach no onClick
		// here.
		switch (viewType) {
			case 0:
				if (pageType.equals(PAGINA_RADIO))
					viewHolder = AudioItem.getViewHolderRadio(inflater, parent);
				else {
					viewHolder = AudioItem.getViewHolderMedia(inflater, parent);
				}
				((TCCViewHolder) viewHolder).setOnClickListener(this);
				break;
			case 1:
				viewHolder = AudioItem.getViewHolderProgramma(inflater, parent);
				break;
			default:
				viewHolder = onCreateViewHolderDefault(inflater, parent, viewType);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		TCCData data = getItems().get(position);

		// On radio pages, audio is bound with the podcast binder onto the media holder type.
		if (data instanceof Audio) {
			if (pageType.equals(PAGINA_RADIO))
				AudioItem.onBindViewHolderPodcast((AudioItem.AudioItemViewHolderMedia) viewHolder, (Audio) data);
			else
				AudioItem.onBindViewHolderMedia((AudioItem.AudioItemViewHolderMedia) viewHolder, (Audio) data);
		}
		if (data instanceof Programma)
			AudioItem.onBindViewHolderProgramma((AudioItem.AudioItemViewHolderProgramma) viewHolder, (Programma) data);
		else
			super.onBindViewHolder(viewHolder, position);
	}

	@Override
	public int getItemViewType(int pos) {

		// Must stay in step with the cases in onCreateViewHolder, or a holder of the wrong class
		// reaches a cast in onBindViewHolder.
		TCCData data = getItems().get(pos);

		if (data instanceof Audio)
			return 0;
		if (data instanceof Programma)
			return 1;

		return super.getItemViewType(pos);
	}

	@Override
	public void onClick(View view, int position) {
		TCCData data = getItem(position);
		if (data instanceof Audio) {
			Audio audio = (Audio) data;
			try {
				// FLAG_ACTIVITY_NEW_TASK lets the activity start from the view's context even when
				// that context is not an Activity.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.parse(audio.getUrl()), "audio/*");
				view.getContext().startActivity(i);
				// The analytics event is sent only after startActivity returns normally.
				Util.sendGAEvent(view.getContext(), "podcast", "play", audio.getDescription());
			} catch (Exception e) {
				Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.i18n_no_audio_player), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
