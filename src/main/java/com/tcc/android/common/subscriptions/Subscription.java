/*
 * Holds one push-notification subscription: its name, description, thumbnail, the comma-separated
 * type entries it offers and has selected, and a bit mask of the selected types. Subclasses supply
 * the type prefixes and the bit for each one. The base class converts between the comma strings,
 * the bit mask, and the index lists and boolean arrays that a multi-choice dialog uses.
 * setTypesSelected must run before getBooleanForDialog or getArrayListForDialog, and
 * setTypesAvailable before createTypesToSubscribe, because those methods read the fields the
 * setters fill.
 */
package com.tcc.android.common.subscriptions;

import android.text.TextUtils;

import com.tcc.android.common.data.TCCData;

import java.util.ArrayList;

abstract public class Subscription extends TCCData
{
	/**
	 * Bitwise OR of the getTypeCodeK codes of the selected types; zero means nothing is selected.
	 */
	public int selectionFlags;

	public String name;

	/**
	 * Comma-separated entries, each expected to start with one of the getTypes() prefixes.
	 */
	public String typesAvailable;
	public String typesSelected;

	public String thumb;
	public String desc;

	public boolean loading;

	public Subscription()
    {
        selectionFlags = 0;
        loading = false;
    }

	abstract public String[] getTypes();

	abstract public int getTypeCodeK(String text);

	abstract public Subscription newSubscription();

	public void isLoading(boolean loading)
	{
		this.loading = loading;
	}

	public boolean isLoading()
	{
		return loading;
	}

	/**
	 * Rebuilds selectionFlags from scratch, setting the code bits of every type that prefixes a
	 * comma-separated entry, once however many entries share it. For example, with types
	 * {"goal","card"} coded 1 and 2, "goal_x,card_y" gives 3.
	 */
	public void setTypesSelected(String typesSelected)
	{
		this.typesSelected = typesSelected.trim();
		selectionFlags = 0;

		for(String typeAvailable : this.typesSelected.split(","))
		{
			for(String type : getTypes())
			{
				if(typeAvailable.startsWith(type))
				{
					selectionFlags |= getTypeCodeK(type);
				}
			}
		}
	}

	public void clear()
    {
        selectionFlags = 0;
        name = null;
        typesAvailable = null;
        typesSelected = null;
        thumb = null;
        desc = null;
		loading = false;
    }

	/**
	 * Copies every field into a fresh instance of the concrete subclass made by newSubscription();
	 * the strings are shared, which is harmless because they are immutable.
	 */
	public Subscription copy()
    {
        Subscription copySub = newSubscription();

        copySub.selectionFlags = selectionFlags;
        copySub.name = name;
        copySub.typesAvailable = typesAvailable;
        copySub.typesSelected = typesSelected;
        copySub.thumb = thumb;
        copySub.desc = desc;
        copySub.loading = loading;

        return copySub;
    }

	/**
	 * Returns {subscribe, unsubscribe} as comma-joined strings, where a type's index is its
	 * position in getTypes(). With types {"goal","card"}, available "goal_x,card_y" and list [0],
	 * the result is {"goal_x","card_y"}. An entry that matches no prefix goes to unsubscribe. An
	 * entry is added to subscribe once for each selected prefix it matches.
	 */
	public String[] createTypesToSubscribe(ArrayList<Integer> arrayListForDialog)
	{
		ArrayList<String> squadsToSub = new ArrayList<>();
		ArrayList<String> squadsToUnsub = new ArrayList<>();

		for(String typeAvailable : typesAvailable.split(","))
		{
			boolean selected = false;
			int typeK = 0;

			for(String type : getTypes())
			{
				if(typeAvailable.startsWith(type))
				{
					if(arrayListForDialog.contains(typeK))
					{
						squadsToSub.add(typeAvailable);
						selected = true;
					}
				}

				typeK++;
			}

			if(!selected)
			{
				squadsToUnsub.add(typeAvailable);
			}
		}

		return new String[]{TextUtils.join(",", squadsToSub), TextUtils.join(",", squadsToUnsub)};
	}

	public boolean[] getBooleanForDialog()
	{
		// Entry i corresponds to getTypes()[i] and is true only when every bit of that type's code
		// is set in selectionFlags.
		boolean[] dialogArray = new boolean[getTypes().length];
		int typeK = 0;

		for(String type : getTypes())
		{
			int typeCode = getTypeCodeK(type);
			dialogArray[typeK] = (selectionFlags & typeCode) == typeCode;

			typeK++;
		}

		return dialogArray;
	}

	/**
	 * Returns the getTypes() index of each typesSelected entry, one for each matching prefix, so
	 * duplicates can occur: "goal_x,goal_y" gives [0,0].
	 */
	public ArrayList<Integer> getArrayListForDialog()
	{
		ArrayList<Integer> selectedList = new ArrayList<Integer>();

		for(String typeAvailable : typesSelected.split(","))
		{
			int typeK = 0;

			for(String type : getTypes())
			{
				if(typeAvailable.startsWith(type))
				{
					selectedList.add(typeK);
				}

				typeK++;
			}
		}

		return selectedList;
	}

	abstract public int countAccepted();

	/**
	 * True only when all bits of the given code are set, so isEnabled(0) is always true.
	 */
	public boolean isEnabled(int type)
	{
		return (selectionFlags & type) == type;
	}

	/**
	 * Each setter trims its argument, so passing null throws.
	 */
	public void setDesc(String desc)
    {
        this.desc = desc.trim();
    }

    public void setName(String name)
    {
        this.name = name.trim();
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb.trim();
    }

    public void setTypesAvailable(String typesAvailable)
    {
        this.typesAvailable = typesAvailable.trim();
    }

    public String getDesc()
    {
        return desc;
    }

    public String getName()
    {
        return name;
    }

    public String getThumb()
    {
        return thumb;
    }

    public String getTypesAvailable()
    {
        return typesAvailable;
    }
    public String getTypesSelected()
	{
		return typesSelected;
	}
}
