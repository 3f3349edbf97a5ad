// Stand-in: Retrofit's GsonConverterFactory under its lost name cx.a_2.
package cx

import com.google.gson.Gson

class a_2(gson: Gson) : converter.GsonConverterFactory(gson)
