/*
 * Receives the text at the end of an XML element during SAX parsing and stores it in the target
 * given at construction, with kind choosing the action.
 */
package listeners;

import android.sax.EndTextElementListener;

import com.tcc.android.common.data.SeparatorHeadline;
import com.tcc.android.common.data.TCCData;
import com.tcc.android.common.live.data.LiveInfo;

import java.util.List;

/**
 * Collects the text of a name element. Kind 0 appends a group header with that name to a list of
 * rows; kind 1 sets it as the id of a live info.
 */
public final class NameCollectorListener implements EndTextElementListener {

	public final int kind;
	public final Object target;

	public NameCollectorListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void end(String body) {
		switch (kind) {
		case 0:
			((List<TCCData>) target).add(new SeparatorHeadline(body));
			break;
		// Every kind other than 0 lands here, so target must then be a LiveInfo or the cast throws
		// ClassCastException.
		default:
			((LiveInfo) target).setId(body);
		}
	}

}
