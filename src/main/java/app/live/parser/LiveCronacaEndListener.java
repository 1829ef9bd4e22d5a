/*
 * Runs when an action element closes, after its child listeners have filled the shared LiveCronaca
 * and Photo. It stops the parse if the task was cancelled. It then records goals, own goals,
 * bookings, sendings-off and substitutions into the LiveInfo according to the action's type code.
 * Finally it stores a copy of the action at the head of the list and clears both scratch objects
 * for the next action.
 */
package app.live.parser;

import android.os.AsyncTask;
import android.sax.EndElementListener;

import com.tcc.android.common.live.data.LiveCronaca;
import com.tcc.android.common.live.data.LiveInfo;
import com.tcc.android.common.media.data.Photo;
import com.tcc.android.common.tccdb.data.Partita;

import java.util.List;

/**
 * Handles end of action element.
 */
public final class LiveCronacaEndListener implements EndElementListener {
	
	public final LiveCronaca cronaca;
	public final LiveParser parser;
	public final LiveInfo info;
	public final Partita partita;
	public final Photo photo;
	public final List list;
	
	public LiveCronacaEndListener(LiveParser parser, LiveCronaca cronaca,
			Partita partita, LiveInfo info, Photo photo, List list) {
		this.parser = parser;
		this.cronaca = cronaca;
		this.partita = partita;
		this.info = info;
		this.photo = photo;
		this.list = list;
	}
	
	@Override
	public void end() {
		AsyncTask task = parser.task;
        String periodo;
        
        // Throwing unwinds out of Xml.parse, and parseLiveData wraps the exception again in a
        // RuntimeException.
        if (task != null && task.isCancelled()) {
            throw new RuntimeException("Task Canceled");
        }
        
        if (!cronaca.getType().equals("1")) {
        }
        else {
            if (cronaca.getMinuto() != null) {
                // The label is HTML: minute 45 with recupero 2 gives <b>45'</b> followed by a
                // small dark-red +2, while a null or empty recupero adds nothing.
                periodo = "<b>"+cronaca.getMinuto()+"\'</b>";
                
                if (cronaca.getRecupero() != null && !cronaca.getRecupero().equals("")) {
                	periodo += " <b><small><font color='#990000'>+"+cronaca.getRecupero()+"</font></small></b>";
                }
                
                // First-team entries read "time name" and second-team entries read "name time".
                // The team id is compared against whatever the shared partita holds when the
                // action closes.
                if (partita.getSquadra1().getId().equals(
                		cronaca.getIdSquadra())) {
                	info.addMarcatori1(periodo+" "+cronaca.getNomeGiocatore());
                }
                else {
                	info.addMarcatori2((cronaca.getNomeGiocatore()+" "+periodo));
                }
                
                info.addMarcatore(cronaca.getIdGiocatore());
            }
        }
        
        if (!cronaca.getType().equals("2")) {
        }
        else {
            if (cronaca.getMinuto() != null) {
                periodo = "<b>"+cronaca.getMinuto()+"\'</b>";
                
                if (cronaca.getRecupero() != null && !cronaca.getRecupero().equals("")) {
                	periodo += " <b><small><font color='#990000'>+"+cronaca.getRecupero()+"</font></small></b>";
                }
                
                if (partita.getSquadra1().getId().equals(cronaca.getIdSquadra())) {
                	// Own goals build the same label, add an (A) marker next to the name and go to
                	// addAutogol instead of addMarcatore.
                	info.addMarcatori1(periodo+" "+cronaca.getNomeGiocatore()+"(A)");
                }
                else {
                	info.addMarcatori2(("(A)"+cronaca.getNomeGiocatore()+" "+periodo));
                }
                
                info.addAutogol(cronaca.getIdGiocatore());
            }
        }
        if (cronaca.getType().equals("4")) {
        	info.addAmmonito(cronaca.getIdGiocatore());
        }
        
        if (cronaca.getType().equals("8")) {
        	info.addEspulso(cronaca.getIdGiocatore());
        }
        
        if (cronaca.getType().equals("48")) {
        	info.addCambio(cronaca.getIdGiocatore());
        }
        
        // Copies are stored because cronaca and photo are single instances reused by every action
        // and are cleared just below. Inserting at index 0 places each action ahead of those
        // parsed before it, so the list ends in reverse document order.
        cronaca.setPhoto(photo.copy());
        
        list.add(0, cronaca.copy());
        info.addPhoto(((LiveCronaca) list.get(0)).getPhoto());
        
        cronaca.clear();
        photo.clear();
	}
}
