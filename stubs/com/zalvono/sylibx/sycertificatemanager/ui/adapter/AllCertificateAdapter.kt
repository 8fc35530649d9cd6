// Stand-in for the maker's certificate library: the rows of the trusted-certificate list (name and
// issuer); a tap opens the certificate.
package com.zalvono.sylibx.sycertificatemanager.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.sylibx.sycertificatemanager.CertificateItem

class AllCertificateAdapter(private val onClick: (CertificateItem?) -> Unit) : RecyclerView.Adapter<AllCertificateAdapter.Holder>() {
    private val items = ArrayList<CertificateItem>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun addAll(list: List<CertificateItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply {
            setPadding(pad, pad, pad, pad)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = "${item.commonName}\n${item.authority}"
        holder.text.setOnClickListener { onClick(items.getOrNull(holder.bindingAdapterPosition)) }
    }

    override fun getItemCount() = items.size
}
