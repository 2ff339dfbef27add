/*
 * Parcelable creator that rebuilds Data objects by passing the Parcel, with a null second
 * argument, to a Data constructor. newArray returns an array of nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrania.mothersday.photoframes.pojo.Data;

public final class DataParcelCreator implements Parcelable.Creator<Data>
{
    @Override
    public Data createFromParcel(Parcel parcel)
    {
        return new Data(parcel, null);
    }

    @Override
    public Data[] newArray(int size)
    {
        return new Data[size];
    }
}
