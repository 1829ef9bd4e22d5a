/*
 * Groups sections under a name and description and holds them in a list that addSezione appends to
 * in call order.
 */
package com.tcc.android.common.articles.data;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;
import java.util.List;

public class SezioneGruppo extends TCCData {
  
    public String nome;
    public String descrizione;
    public List sezioni = new ArrayList();

    public SezioneGruppo(){}

    @Override
    public void clear(){
        nome = null;
        descrizione = null;
        // Swaps in a new list instead of emptying the old one, so copies made earlier keep their
        // sections.
        sezioni = new ArrayList();
    }

    @Override
    public SezioneGruppo copy(){
        SezioneGruppo object = new SezioneGruppo();
        object.nome = nome;
        object.descrizione = descrizione;
        // Shares the list, so sections added to the copy also appear in this group.
        object.sezioni = sezioni;
        return object;
    }

    public void addSezione(Sezione sezione){
        sezioni.add(sezione);
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getNome() {
        return nome;
    }

    public List<Sezione> getSezioni() {
        return sezioni;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione.trim();
    }

    public void setNome(String nome) {
        this.nome = nome.trim();
    }

    public void setSezioni(List<Sezione> sezioni) {
        // Stores the caller's list itself, so later changes to that list show up here; if it is
        // null, addSezione throws NullPointerException.
        this.sezioni = sezioni;
    }

}
