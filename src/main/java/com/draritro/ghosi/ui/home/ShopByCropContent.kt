/*
 * Draws one crop tile: the crop's image above its name and count, stacked and centred. The image
 * name goes through FirebaseHelper to a drawable id, which painterResource then loads. Both text
 * lines go through loc.
 */
package com.draritro.ghosi.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.*
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.*

import com.draritro.ghosi.FirebaseHelper
import com.draritro.ghosi.loc

/**
 * imageUrl holds a drawable name here (no network images), resolved like a product's imageName.
 */
@Composable
fun ShopByCropContent(item: CropItem) {
    Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The image fills the column's width at a fixed 80dp height. ContentScale.Crop scales the
        // picture to cover that box and trims what spills over, and the clip rounds its corners.
        Image(painterResource(FirebaseHelper.getImageDrawableByName(item.imageUrl)), null,
            Modifier.fillMaxWidth().height(80.dp).clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.Crop)
        Text(loc(item.name), fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(loc(item.count), fontSize = 11.sp, color = Color.Gray)
    }
}
