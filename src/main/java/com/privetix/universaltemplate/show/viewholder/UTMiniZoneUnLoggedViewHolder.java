/*
 * Binds a row shown to users who are not logged in, wiring its login and register buttons to the
 * navigator from the shared service locator. The two buttons are looked up again on every bind
 * instead of being kept in fields.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.content.Context;
import android.view.View;

import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.core.ServiceLocator;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;

public class UTMiniZoneUnLoggedViewHolder extends UTViewHolder<UTViewModel> {

    public UTMiniZoneUnLoggedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final UTViewModel model, int position, UTViewModel lastModel, UTViewModel nextModel) {
        super.bind(model, position, lastModel, nextModel);
        // The row's context is read once here, and both click handlers start their screens from
        // it.
        final Context context = itemView.getContext();
        itemView.findViewById(R.id.btn_login).setOnClickListener(view
                -> ServiceLocator.getInstance().getNavigator().startLoginActivity(context));
        itemView.findViewById(R.id.btn_register).setOnClickListener(view
                -> ServiceLocator.getInstance().getNavigator().startRegisterActivity(context));
    }
}
