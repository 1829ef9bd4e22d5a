/*
 * Describes one selectable section with its name, section and team ids, tournaments, channel, URL
 * and thumbnail as strings, plus a selected flag. clear() returns every field to null or false,
 * and copy() copies all eight fields into a new object.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

public class Sezione extends TCCData {

    public String  nome;
    public String  idSezione;
    public String  idTeam;
    public String  tornei;
    public String  canale;
    public String  url;
    public String thumb;
    /**
     * False by default and after clear(); it is set through the isSelected(boolean) overload.
     */
    public boolean selected;

    public Sezione(){}

    @Override
    public void clear(){
        nome = null;
        idSezione = null;
        idTeam = null;
        tornei = null;
        canale = null;
        url = null;
        thumb = null;
        selected = false;
    }

    @Override
    public Sezione copy(){
        Sezione object = new Sezione();
        object.nome = nome;
        object.idSezione = idSezione;
        object.idTeam = idTeam;
        object.tornei = tornei;
        object.canale = canale;
        object.url = url;
        object.thumb = thumb;
        object.selected = selected;
        return object;
    }

    public String getCanale() {
        return canale;
    }

    public String getIdSezione() {
        return idSezione;
    }

    public String getIdTeam() {
        return idTeam;
    }

    public String getNome() {
        return nome;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTornei() {
        return tornei;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Has the same name as the getter below but takes the new state and acts as the setter, so
     * isSelected(true) marks the section as selected.
     */
    public void isSelected(boolean status){
        selected = status;
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * Every setter in this class trims its input, so passing null throws NullPointerException.
     */
    public void setCanale(String canale) {
        this.canale = canale.trim();
    }

    public void setIdSezione(String idSezione) {
        this.idSezione = idSezione.trim();
    }

    public void setIdTeam(String idTeam) {
        this.idTeam = idTeam.trim();
    }

    public void setNome(String nome) {
        this.nome = nome.trim();
    }

    public void setThumb(String thumb) {
        this.thumb = thumb.trim();
    }

    public void setTornei(String tornei) {
        this.tornei = tornei.trim();
    }

    public void setUrl(String url) {
        this.url = url.trim();
    }

}
