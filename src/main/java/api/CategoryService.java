package api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The template web API.
 */
public interface CategoryService {

    /**
     * The relative path resolves against ServiceFactory.baseUrl, which is why that URL must end
     * with '/'.
     */
    @GET("api/top_categories.php")
    Call<TopCategoryResponse> getTopCategories();

    /**
     * Templates of one category; 0 gives all of them.
     */
    @GET("api/templates.php")
    Call<CategoryResponse> getCategories(@Query("cat_id") int catId);
}
