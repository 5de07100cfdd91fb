package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.qualarel.didi.client.R;

/**
 * Handles a tap on one city button in CitySelectList and picks its behaviour from the activity's
 * flags. In "show_city" mode with onlyShowCity set, taps toggle cities into or out of the
 * activity's selectedCities list, with a toast once three are held. Otherwise a tap either hands
 * off to selectRecentCity, or records the city as selectedPosition and titles the header with it.
 * It then shows the city's districts if fillRecentCity returns entries, or else saves the city as
 * recent and finishes with RESULT_OK. State lives in the adapter's items, the activity's cityItems
 * and selectedCities, and the holder's button.
 */
class CityItemClickListener2 implements View.OnClickListener {

    /**
     * The click reads and changes this adapter's items list and its outer activity. The adapter's
     * items and the activity's cityItems are both indexed by the same position.
     */
    final CitySelectList.CityListAdapter owner;
    /**
     * View holder whose nameButton is restyled to show whether the city is picked.
     */
    final CitySelectList.CityListAdapter.CityViewHolder holder;
    final int position;

    CityItemClickListener2(CitySelectList.CityListAdapter owner, int position,
                           CitySelectList.CityListAdapter.CityViewHolder holder){
        this.owner=owner;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // onlyShowCity chooses between the show-city modes here and the titleType test in the
        // final else.
        if(owner.outer.onlyShowCity)
        {
            if("show_city".equals(owner.outer.showCityMode))
            {
                // With more than three cities already held, the tap is refused outright. At
                // exactly three, a picked city can still be deselected below, because the count
                // check that blocks new picks comes after the sortIndex test.
                if(owner.outer.selectedCities.size()>3)
                {
                    Toast.makeText(owner.outer.getApplicationContext(), owner.outer.getResources().getString(R.string.select_three_city), Toast.LENGTH_SHORT).show();
                }
                else if(1==owner.items.get(position).sortIndex)
                {
                    // sortIndex 1 marks a picked item; clearing it and restoring the selector
                    // background and personli text colour shows it as unpicked.
                    owner.items.get(position).sortIndex = 0;
                    holder.nameButton.setBackgroundResource(R.drawable.selector_personlist);
                    holder.nameButton.setTextColor(owner.outer.getResources().getColor(R.color.personli));
                    // Removes selectedCities entries whose city name equals this item's name,
                    // matching by name rather than by id.
                    for(int i=0;i<owner.outer.selectedCities.size();i++)
                    {
                        if(owner.outer.selectedCities.get(i).getCityName().equals(owner.items.get(position).getName()))
                        {
                            owner.outer.selectedCities.remove(i);
                        }
                    }
                }
                else if(owner.outer.selectedCities.size()<3)
                {
                    // Example: with two cities selected and this name among them, the button gets
                    // black text on white and the tap returns without adding. A new name falls
                    // through and becomes the third entry.
                    if(owner.outer.selectedCities.size()>0)
                    {
                        for(int i=0;i<owner.outer.selectedCities.size();i++)
                        {
                            if(owner.outer.selectedCities.get(i).getCityName().equals(owner.outer.cityItems.get(position).getName()))
                            {
                                holder.nameButton.setTextColor(owner.outer.getResources().getColor(R.color.color_000000));
                                holder.nameButton.setBackgroundResource(R.color.color_ffffff);
                                return;
                            }
                        }
                    }
                    // Marks the item picked and shows it as white text on the highlight colour
                    // before the SelectedCity is built.
                    owner.items.get(position).sortIndex = 1;
                    holder.nameButton.setTextColor(owner.outer.getResources().getColor(R.color.color_ffffff));
                    holder.nameButton.setBackgroundResource(R.color.color_5f9cf9);
                    SelectedCity city=new SelectedCity();
                    // The CityBean is looked up by display name in cityInfoByName, so the id comes
                    // from that map, not from the list item.
                    CityBean city2=owner.outer.cityInfoByName.get(owner.outer.cityItems.get(position).getName());
                    city.setCityId(city2.getCityId());
                    city.setCityName(city2.getCityName());
                    city.setSelected(1);
                    owner.outer.selectedCities.add(city);
                }else
                {
                    // Reached when exactly three cities are held: a fourth pick is refused with
                    // the same message.
                    Toast.makeText(owner.outer.getApplicationContext(), owner.outer.getResources().getString(R.string.select_three_city), Toast.LENGTH_SHORT).show();
                }
            }
            else if(owner.outer.firstCitySelect)
            {
                // Hides the district panels before deciding whether this city needs a
                // district-level step.
                owner.outer.districtLayout.setVisibility(View.GONE);
                owner.outer.districtContainer.setVisibility(View.GONE);
                owner.outer.separatorView.setVisibility(View.GONE);

                // selectedPosition is set first because the pinyin test below reads the city
                // through it and fillRecentCity receives it.
                owner.outer.selectedPosition = position;
                owner.outer.headerTitleView.setText(owner.outer.cityItems.get(position).getName());
                // A city whose pinyin is null, "-" or "--" takes the second branch. That branch
                // differs only in filling the district adapter with fillRecentCity's list instead
                // of the city's own getDistricts().
                if(owner.outer.cityItems.get(owner.outer.selectedPosition).getPinyin()!=null && !owner.outer.cityItems.get(owner.outer.selectedPosition).getPinyin().equals("-")&&
                        !owner.outer.cityItems.get(owner.outer.selectedPosition).getPinyin().equals("--"))
                {
                    // A non-empty fillRecentCity result means there are districts to pick. The
                    // district list is animated in and replaces the country list, and the activity
                    // stays open.
                    if(!owner.outer.fillRecentCity(owner.outer.cityItems.get(position).getName(),owner.outer.selectedPosition).isEmpty())
                    {
                        owner.outer.selectLayout.setAnimation(AnimationUtils.loadAnimation(owner.outer.getApplicationContext(), R.anim.list_visible));
                        owner.outer.districtList.setVisibility(View.VISIBLE);
                        owner.outer.countryList.setVisibility(View.GONE);
                        owner.outer.districtAdapter = owner.outer.new DistrictListAdapter(owner.outer.getApplicationContext(), owner.outer.cityItems.get(position).getDistricts());
                        owner.outer.districtList.setAdapter(owner.outer.districtAdapter);
                    }
                    else
                    {
                        // No districts: the city is saved as recent and returned at once under
                        // "didizengshilist_result", built by buildCityResult with 0 and -1, -1 as
                        // its other arguments.
                        owner.outer.saveRecentCity(owner.outer.cityItems.get(position).getName(), owner.outer.cityItems.get(position).getCityId());
                        owner.outer.launchIntent.putExtra("didizengshilist_result", owner.outer.buildCityResult(0, owner.outer.cityItems.get(position).getName(), -1, -1));
                        owner.outer.setResult(Activity.RESULT_OK, owner.outer.launchIntent);
                        owner.outer.finish();
                    }
                }
                else
                {
                    if(!owner.outer.fillRecentCity(owner.outer.cityItems.get(position).getName(),owner.outer.selectedPosition).isEmpty())
                    {
                        owner.outer.selectLayout.setAnimation(AnimationUtils.loadAnimation(owner.outer.getApplicationContext(), R.anim.list_visible));
                        owner.outer.districtList.setVisibility(View.VISIBLE);
                        owner.outer.countryList.setVisibility(View.GONE);
                        // fillRecentCity is called a second time here to get the list handed to
                        // the adapter.
                        owner.outer.districtAdapter = owner.outer.new DistrictListAdapter(owner.outer.getApplicationContext(), owner.outer.fillRecentCity(owner.outer.cityItems.get(position).getName(),owner.outer.selectedPosition));
                        owner.outer.districtList.setAdapter(owner.outer.districtAdapter);
                    }
                    else
                    {
                        owner.outer.saveRecentCity(owner.outer.cityItems.get(position).getName(), owner.outer.cityItems.get(position).getCityId());
                        owner.outer.launchIntent.putExtra("didizengshilist_result", owner.outer.buildCityResult(0, owner.outer.cityItems.get(position).getName(), -1, -1));
                        owner.outer.setResult(Activity.RESULT_OK, owner.outer.launchIntent);
                        owner.outer.finish();
                    }
                }
            }
            else
            {
                // In other show-city modes without firstCitySelect, the tap is handed entirely to
                // selectRecentCity.
                owner.outer.selectRecentCity(position);
            }
        }else
        {
            // Without onlyShowCity, titleType 1 hands off to selectRecentCity. Any other value
            // runs the same district-or-finish flow as the firstCitySelect branch above.
            if(owner.outer.titleType == 1)
            {
                owner.outer.selectRecentCity(position);
            }
            else {
                owner.outer.districtLayout.setVisibility(View.GONE);
                owner.outer.districtContainer.setVisibility(View.GONE);
                owner.outer.separatorView.setVisibility(View.GONE);

                owner.outer.selectedPosition = position;
                owner.outer.headerTitleView.setText(owner.outer.cityItems.get(position).getName());
                if(owner.outer.cityItems.get(owner.outer.selectedPosition).getPinyin()!=null && !owner.outer.cityItems.get(owner.outer.selectedPosition).getPinyin().equals("-")&&
                        !owner.outer.cityItems.get(owner.outer.selectedPosition).getPinyin().equals("--"))
                {
                    if(!owner.outer.fillRecentCity(owner.outer.cityItems.get(position).getName(),owner.outer.selectedPosition).isEmpty())
                    {
                        owner.outer.selectLayout.setAnimation(AnimationUtils.loadAnimation(owner.outer.getApplicationContext(), R.anim.list_visible));
                        owner.outer.districtList.setVisibility(View.VISIBLE);
                        owner.outer.countryList.setVisibility(View.GONE);
                        owner.outer.districtAdapter = owner.outer.new DistrictListAdapter(owner.outer.getApplicationContext(), owner.outer.cityItems.get(position).getDistricts());
                        owner.outer.districtList.setAdapter(owner.outer.districtAdapter);
                    }
                    else
                    {
                        owner.outer.saveRecentCity(owner.outer.cityItems.get(position).getName(), owner.outer.cityItems.get(position).getCityId());
                        owner.outer.launchIntent.putExtra("didizengshilist_result", owner.outer.buildCityResult(0, owner.outer.cityItems.get(position).getName(), -1, -1));
                        owner.outer.setResult(Activity.RESULT_OK, owner.outer.launchIntent);
                        owner.outer.finish();
                    }
                }
                else
                {
                    if(!owner.outer.fillRecentCity(owner.outer.cityItems.get(position).getName(),owner.outer.selectedPosition).isEmpty())
                    {
                        owner.outer.selectLayout.setAnimation(AnimationUtils.loadAnimation(owner.outer.getApplicationContext(), R.anim.list_visible));
                        owner.outer.districtList.setVisibility(View.VISIBLE);
                        owner.outer.countryList.setVisibility(View.GONE);
                        owner.outer.districtAdapter = owner.outer.new DistrictListAdapter(owner.outer.getApplicationContext(), owner.outer.fillRecentCity(owner.outer.cityItems.get(position).getName(),owner.outer.selectedPosition));
                        owner.outer.districtList.setAdapter(owner.outer.districtAdapter);
                    }
                    else
                    {
                        owner.outer.saveRecentCity(owner.outer.cityItems.get(position).getName(), owner.outer.cityItems.get(position).getCityId());
                        owner.outer.launchIntent.putExtra("didizengshilist_result", owner.outer.buildCityResult(0, owner.outer.cityItems.get(position).getName(), -1, -1));
                        owner.outer.setResult(Activity.RESULT_OK, owner.outer.launchIntent);
                        owner.outer.finish();
                    }
                }
            }
        }
    }

}
